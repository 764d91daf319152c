/*
 * Lists cloud-play dy records in a two-column poster grid that a Bmob query fills asynchronously.
 * onCreateView filters on the "type" column using the type field, which a subclass such as ds_yun
 * overwrites in its constructor, and then hands the query to showList. sousuo also calls showList,
 * with a name filter. showList returns the grid at once, still empty. The find callback then fills
 * the Vector shared with the adapter and the click listener. A tap puts the record's object id
 * into Yun_JianJie's static bt_id and then starts that activity.
 */
package com.zenterix.BTsousuo.yunbo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.snail.data.DataInitializer;
import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.ItemAdapter;
import com.zenterix.BTsousuo.VideoItem;
import com.zenterix.BTsousuo.bmob.dy;

import java.util.List;
import java.util.Vector;

/** Cloud-play movies: the dy records of type "dy"; ds_yun lists type "ds". */
public class dy_yun extends Fragment {
    /**
     * Read only in onCreateView, after construction, so a subclass constructor's assignment is in
     * place before any query runs.
     */
    protected String type = "dy";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BmobQuery<dy> query = new BmobQuery<dy>();
        query.addWhereEqualTo("type", type);
        return showList(getActivity(), query);
    }

    /** A two-column poster grid of what the query finds; a tap opens the record in Yun_JianJie. */
    static GridView showList(final Context context, BmobQuery<dy> query) {
        // Shared by the adapter, the click listener and the find callback; rows are appended in
        // result order, so a grid position indexes the same record here.
        final Vector<VideoItem> items = new Vector<VideoItem>();
        final ItemAdapter adapter = new ItemAdapter(context, items, DataInitializer.getImageLoader());
        GridView grid = new GridView(context);
        grid.setNumColumns(2);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // url holds the record's objectId, set in the find callback, not a web address;
                // the static field must be set before startActivity because the intent carries no
                // extras.
                Yun_JianJie.bt_id = items.get(position).url;
                context.startActivity(new Intent(context, Yun_JianJie.class));
            }
        });
        // Asynchronous: the grid below is returned before any result arrives, and the callback
        // fills it later.
        query.findObjects(new FindListener<dy>() {
            @Override
            public void done(List<dy> list, BmobException e) {
                // On a failed query the toast is the only outcome and the grid stays empty.
                if (e != null) {
                    CommonUtils.showToast(context, "加载数据失败 返回重试");
                    return;
                }
                // An empty result shows the not-found toast; the loop then adds nothing, so the
                // grid stays empty.
                if (list.isEmpty()) {
                    CommonUtils.showToast(context, "没有找到");
                }
                for (dy record : list) {
                    VideoItem item = new VideoItem();
                    item.name = record.getName();
                    item.imageUrl = record.getImg();
                    item.url = record.getObjectId();
                    items.add(item);
                }
                // Notified once after all rows are added, so the adapter redraws the whole result
                // at once.
                adapter.notifyDataSetChanged();
            }
        });
        return grid;
    }
}
