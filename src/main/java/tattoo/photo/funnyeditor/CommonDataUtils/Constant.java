package tattoo.photo.funnyeditor.CommonDataUtils;

/**
 * App-wide constants: request codes for the storage permission dialogs.
 */
public class Constant {
    public static final int READ_WRITE_PERMISSION = 101;
    public static final int READ_WRITE_PERMISSION_ADD_PHOTO = 102;
}
