/*
 * Checks that Gson puts the JSON key "name" into ImageData's file field and "id" into its id, both
 * as strings.
 */
package tattoo.photo.funnyeditor.Object;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ImageDataTest {

    @Test
    public void gsonMapsNameAndId() {
        ImageData data = new Gson().fromJson("{\"name\":\"tattoo_01.png\",\"id\":\"7\"}", ImageData.class);
        assertEquals("tattoo_01.png", data.file);
        assertEquals("7", data.id);
    }
}
