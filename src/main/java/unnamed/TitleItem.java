package unnamed;

/** A section title; level 1 is a main title. */
public class TitleItem extends BaseItem {
    /**
     * 0 until setLevel is called.
     */
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
