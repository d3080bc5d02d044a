/*
 * Bottom popup for one picture in a caller's list, offering view-large, delete or cancel. It keeps
 * the caller's list and an index, and delete removes that index from the same list object, so the
 * caller's data changes in place. After removal it refreshes an adapter held in a static field of
 * the owning screen, chosen by type. For the fail-photo case it also deletes the matching
 * fail_photo row. showPopupWindow slides the panel in at the bottom, and every close path
 * dismisses and clears that animation.
 */
package com.sytatec.driver.widget;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sytatec.driver.R;
import com.sytatec.driver.db.DBHelper;
import com.sytatec.driver.entitys.ImageItem;
import com.sytatec.driver.utils.ImageUtils;
import com.sytatec.driver.view.my.TaskFailPhotoActivity;
import com.sytatec.driver.view.task.PhotoActivity;

import java.util.List;

/**
* 描述
 * 多图片删除
*/
public class DeletePopupWindow extends PopupWindow {

    private Activity context;//上下文对象
    /**
     * The caller's list reference is stored as is, so removals here change the caller's data.
     */
    private List<ImageItem> list_data;
    public int type;
    /**
     * Index of the picture this popup acts on, fixed at construction; if the list shrinks before a
     * tap, it may point at another item or past the end.
     */
    private int pos;
    private SQLiteDatabase mDatabase;
    private LinearLayout ll_popup;

    /**
     * type==1 或 type==2 时删除拍照页列表中的图片
     * 否则为故障图
     */
    public DeletePopupWindow(Activity mcontext, List<ImageItem> mlist_data, int num, int mpos, int mtype) {
        super(mcontext);
        this.context = mcontext;
        this.type = type;
        this.list_data = mlist_data;
        this.pos = mpos;
        // This assignment is the one that counts. Values 1 and 2 change the photo screen's list and
        // drop the picture's failed-upload row; any other value deletes a row of the fail screen.
        this.type = mtype;

        //加载布局
        View view = this.context.getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        //底部弹起部分
        ll_popup = view.findViewById(R.id.ll_popup);


        //设置弹出窗体的View
        this.setContentView(view);
        //设置弹出窗体的宽
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        //点back键和其他地方使其消失
        this.setBackgroundDrawable(new BitmapDrawable());
        RelativeLayout parent = view.findViewById(R.id.parent);
        Button bt1 = view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = view.findViewById(R.id.item_popupwindows_cancel);
        // The shared layout's first two buttons are relabelled as view-large and delete.
        bt1.setText("看大图");
        bt2.setText("删除");
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-element array with start index 0 opens the browser on this picture alone.
                String[] path = new String[]{list_data.get(pos).getImagePath()};
                ImageUtils.imageBrower(context, 0, path);
                dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1 || type == 2) {
                    //拍照页图片删除，它若上传失败过，失败照片里也不再留
                    PhotoActivity.deleteFailPhoto(context, list_data.get(pos).getImagePath());
                    list_data.remove(pos);
                    if (type == 1) {
                        // Both adapters are static fields of PhotoActivity, so that screen must
                        // have set them before this popup is used.
                        PhotoActivity.gridViewAdapter.notifyDataSetChanged();
                    } else {
                        PhotoActivity.checkcar_photoAdapter.notifyDataSetChanged();
                    }


                } else {
                    //故障图删除
                    DBHelper dbHelper = new DBHelper(context);
                    mDatabase = dbHelper.getWritableDatabase();
                    // Removes every row with this file path; if none match, nothing is deleted but
                    // the list item is still removed.
                    mDatabase.delete("fail_photo", " filePath = ?", new String[]{list_data.get(pos).getImagePath()});
                    mDatabase.close();
                    list_data.remove(pos);
                    TaskFailPhotoActivity.adapter.notifyDataSetChanged();
                }

                // Each handler dismisses and then clears the slide-in animation, so reopening the
                // popup starts clean.
                dismiss();
                ll_popup.clearAnimation();
            }
        });
        //取消
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {

        // The animation is started before the window is shown, so the panel slides in as it
        // appears.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }
}
