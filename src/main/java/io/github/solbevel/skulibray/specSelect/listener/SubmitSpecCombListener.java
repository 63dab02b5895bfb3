/*
 * A callback contract through which spec selection reports a changed choice description, and the
 * final submission with a count, the chosen combination, a goods id and the selected attribute
 * members.
 */
package io.github.solbevel.skulibray.specSelect.listener;

import io.github.solbevel.skulibray.specSelect.SpecSelectFragment;
import io.github.solbevel.skulibray.specSelect.bean.WashGoodsDesignBean;
import io.github.solbevel.skulibray.specSelect.sku.ProductModel;

import java.util.List;

public interface SubmitSpecCombListener {

    /**
     * 选择详情, 选择差异描述
     */
    void onChoiceDesc(String SpecName, String desc);

    /**
     * 提交
     */
    void onSubmit(int count, SpecSelectFragment dialog, WashGoodsDesignBean spec, int goodsId, List<ProductModel.AttributesEntity.AttributeMembersEntity> desc);

}
