package data;

/**
 * One row of table Project: the editable layers of one sticker slot (stickerPosition, 1024 = tray
 * icon) of one pack (packId). paths holds the layers as written by ProfileUtils.joinPaths, and
 * viewPortWidth/viewPortHeight the canvas size they were drawn on.
 */
public final class StickerProject {
    public int id;
    public String title;
    public String thumbName;
    public int bgColor;
    public String bgImagePath;
    public int viewPortWidth;
    public int viewPortHeight;
    public String paths;
    public int parentProjectId;
    public int ranking;
    public int stickerPosition;
    public int packId;
    public int folderLevel;
    public long date;

    /**
     * Reads the session form MainActivity.saveSession writes under "currProj": bgColor,
     * bgImagePath, title, thumbName, paths, viewPortWidth and viewPortHeight joined by "@%#", with
     * the text "null" for a null string.
     */
    public void parse(String text) {
        String[] parts = text.split("@%#", -1);
        bgColor = Integer.parseInt(parts[0]);
        bgImagePath = nullable(parts[1]);
        title = nullable(parts[2]);
        thumbName = nullable(parts[3]);
        paths = nullable(parts[4]);
        viewPortWidth = Integer.parseInt(parts[5]);
        viewPortHeight = Integer.parseInt(parts[6]);
    }

    /**
     * Reads the session form written under "currProjInfo": id, title, bgImagePath, thumbName and
     * bgColor joined by "@%#".
     */
    public void parseInfo(String text) {
        String[] parts = text.split("@%#", -1);
        id = Integer.parseInt(parts[0]);
        title = nullable(parts[1]);
        bgImagePath = nullable(parts[2]);
        thumbName = nullable(parts[3]);
        bgColor = Integer.parseInt(parts[4]);
    }

    private static String nullable(String part) {
        return "null".equals(part) ? null : part;
    }
}
