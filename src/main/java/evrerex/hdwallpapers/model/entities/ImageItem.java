/*
 * Plain bean whose four fields map to columns of the ImageItem table through xUtils annotations,
 * with id as the key column; each getter and setter reads or writes one field unchanged, and
 * GifItem reuses the same columns in its own table.
 */
package evrerex.hdwallpapers.model.entities;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One wallpaper of the API's list, filled by fastjson and cached in the "ImageItem" table.
 */
@Table(name = "ImageItem")
public class ImageItem {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "img_url")
    private String img_url;
    @Column(name = "thumb_url")
    private String thumb_url;
    /**
     * Kept as text and never parsed here; the local API server sends it in yyyy-MM-dd HH:mm:ss
     * form.
     */
    @Column(name = "create_date")
    private String create_date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
}
