package creative.photo.video.tool.mp3cutter.SplashExit.modal;

/**
 * One promoted app: its name and the URL of its icon.
 */
public class AppList {

    private String appName;
    private String appImage;

    public AppList(String appName, String appImage) {
        this.appName = appName;
        this.appImage = appImage;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppImage() {
        return appImage;
    }
}
