/*
 * Share-menu entry holding a type key plus a string resource id and an icon resource id. Its
 * factory turns the configured type list into entries. Only wx and wchat map to resources, other
 * types are dropped, and the input order is kept.
 */
package com.pelbelia.common.mob;

import com.pelbelia.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享菜单的一项：type 是分享平台（wx 微信，wchat 朋友圈）或操作，name 和 icon1 是资源 id
 */
public class MobBean {

    private String mType;
    private int mName;
    private int mIcon1;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public int getName() {
        return mName;
    }

    public void setName(int name) {
        mName = name;
    }

    public int getIcon1() {
        return mIcon1;
    }

    public void setIcon1(int icon1) {
        mIcon1 = icon1;
    }

    /**
     * 后台配置的分享平台，按配置的顺序；不认识的平台不显示
     */
    public static List<MobBean> getVideoShareTypeList(String[] types) {
        List<MobBean> list = new ArrayList<>();
        if (types == null) {
            return list;
        }
        // ["wchat", "qq", "wx"] gives two entries, wchat then wx, and "qq" is skipped. A repeated
        // type yields a repeated entry.
        for (String type : types) {
            MobBean bean = new MobBean();
            bean.setType(type);
            if ("wx".equals(type)) {
                bean.setName(R.string.wx);
                bean.setIcon1(R.mipmap.icon_share_wx_3);
            } else if ("wchat".equals(type)) {
                bean.setName(R.string.wx_pyq);
                bean.setIcon1(R.mipmap.icon_share_pyq_3);
            } else {
                continue;
            }
            list.add(bean);
        }
        return list;
    }
}
