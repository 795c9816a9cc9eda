/*
 * Starts the app on the ask-bar list. It packs a Column with ASK_BAR_COLUMN_ID into the fragment's
 * arguments under "column" and adds the fragment to the content view.
 */
package com.galvovex.chifeng.home.ui;

import android.app.Activity;
import android.os.Bundle;

import com.galvovex.chifeng.bean.Column;

/**
 * 启动页：显示问吧栏目的列表
 */
public class HomeActivity extends Activity {
    /**
     * 问吧栏目的 id
     */
    public static final int ASK_BAR_COLUMN_ID = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would show two.
        if (savedInstanceState == null) {
            Column column = new Column();
            column.columnId = ASK_BAR_COLUMN_ID;
            Bundle bundle = new Bundle();
            bundle.putSerializable("column", column);
            AskBarPlusColumnListFragment fragment = new AskBarPlusColumnListFragment();
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
