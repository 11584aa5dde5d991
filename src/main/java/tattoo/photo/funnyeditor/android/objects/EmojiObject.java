/*
 * Holds one emoji's path and whether it is currently selected.
 */
package tattoo.photo.funnyeditor.android.objects;

public class EmojiObject {

    public boolean isSelected = false;
    public String emoji_path;
}
