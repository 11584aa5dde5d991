/*
 * Image record whose file and id fields Gson fills from the JSON keys name and id.
 */
package tattoo.photo.funnyeditor.Object;

import com.google.gson.annotations.SerializedName;

public class ImageData {
	
	public boolean isSeleted = false;
	
 	@SerializedName("name")
	public String file;
	
 	@SerializedName("id")
	public String id;
	
	public String sdcardPath;
	
	public long lastModified;
}
