/*
 * Holds the name, URL, local path, length and version of a media item as plain mutable fields.
 * Version has a setter but no getter, so this class cannot read it back once set.
 */
package unnamed;

public class MediaInfo {

    private String name;

    private String url;

    private String path;

    private long length;

    private int version;


    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public long getLength() {
        return length;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
