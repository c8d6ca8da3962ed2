package evrerex.hdwallpapers.model.entities;

import org.xutils.db.annotation.Table;

/**
 * One item of the API's gif list, with the same columns as ImageItem, cached in the "GifItem"
 * table.
 */
@Table(name = "GifItem")
public class GifItem extends ImageItem {
}
