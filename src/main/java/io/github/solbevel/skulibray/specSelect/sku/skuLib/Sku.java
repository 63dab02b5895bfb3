package io.github.solbevel.skulibray.specSelect.sku.skuLib;

import io.github.solbevel.skulibray.specSelect.bean.WashGoodsDesignBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattens a goods' spec tree into its purchasable combinations.
 */
public class Sku {

    /**
     * Joins the value names of one combination in comb, level by level (the order of the spec
     * groups).
     */
    public static final String SEPARATOR = ",";

    private Sku() {
    }

    /**
     * Adds every leaf below node to out, with its comb set to the value names on the path from
     * the root ("红色,L"). comb is the path so far and img the nearest picture above, which a leaf
     * without pictures of its own takes over; the root call passes "" for both. A root without
     * children is a goods without specs: it is itself the only combination.
     */
    public static void initspecbean(ArrayList<WashGoodsDesignBean> out, WashGoodsDesignBean node, String comb, String img) {
        List<WashGoodsDesignBean> children = node.getChild();
        if (children.isEmpty()) {
            if (comb.isEmpty()) {
                out.add(node.setComb(""));
            }
            return;
        }
        for (WashGoodsDesignBean child : children) {
            String path = comb.isEmpty() ? child.getName() : comb + SEPARATOR + child.getName();
            String pic = child.getImg().size() > 0 ? child.getImg().get(0) : img;
            if (child.getChild().isEmpty()) {
                if (child.getImg().isEmpty() && !pic.isEmpty()) {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(pic);
                    child.setImg(imgs);
                }
                out.add(child.setComb(path));
            } else {
                initspecbean(out, child, path, pic);
            }
        }
    }
}
