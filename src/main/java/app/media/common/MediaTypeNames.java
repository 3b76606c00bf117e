package app.media.common;

/**
 * Names of the stream media types as StreamRegistry keys them: 1 is video, 2 is screen sharing,
 * anything else is no media.
 */
public final class MediaTypeNames {

    private MediaTypeNames() {
    }

    public static String nameOf(int mediaType) {
        switch (mediaType) {
            case 1:
                return "MEDIA_TYPE_VIDEO";
            case 2:
                return "MEDIA_TYPE_SCREEN";
            default:
                return "MEDIA_TYPE_NULL";
        }
    }
}
