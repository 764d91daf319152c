/*
 * Binds Movie items to item_find_movie rows, one poster and one name each.
 */
package com.lorbemex.seedsearch.ui.adapters;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbemex.btmovieiter.Movie;
import com.lorbemex.seedsearch.R;

import java.util.List;

public class FindAdapter extends BaseQuickAdapter<Movie,BaseViewHolder> {

    private Context context;

    public FindAdapter(List<Movie> data, Context context) {
        super(R.layout.item_find_movie,data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Movie item) {
        // Glide loads the poster from the movie's image URL into the row's icon, and swaps in
        // ic_load_error when loading fails.
        Glide.with(context).load(item.getImageUrl()).error(R.drawable.ic_load_error).into((ImageView) helper.getView(R.id.iv_movie_icon));
        helper.setText(R.id.tv_movie_name,item.getName());
    }
}
