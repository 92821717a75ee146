package creative.photo.video.tool.mp3cutter.SplashExit.modal;

/**
 * One file of the app's creations: its name, its kind code (catRing) and its path.
 */
public class CreationModel {

    private String name;
    private String catRing;
    private String path;

    public CreationModel(String name, String catRing, String path) {
        this.name = name;
        this.catRing = catRing;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getCatRing() {
        return catRing;
    }

    public String getPath() {
        return path;
    }
}
