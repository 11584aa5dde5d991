package tattoo.photo.funnyeditor.Bean;

import com.google.gson.annotations.SerializedName;

/**
 * One "more apps" entry, filled by Gson from the JSON keys name, logo_url and img_url.
 */
public class BeanMoreApp {

    @SerializedName("name")
    private String name;

    @SerializedName("logo_url")
    private String logoUrl;

    @SerializedName("img_url")
    private String imgUrl;

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getIMG_URL() {
        return imgUrl;
    }
}
