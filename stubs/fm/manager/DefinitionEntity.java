package fm.manager;

/**
 * Stand-in for the video player library's definition entry (a renamed JieCaoVideoPlayer fork that
 * can't be had here): one definition of a video, its label and its address.
 */
public class DefinitionEntity {
    public String clarity;
    public String clarityUrl;

    public DefinitionEntity(String clarity, String clarityUrl) {
        this.clarity = clarity;
        this.clarityUrl = clarityUrl;
    }
}
