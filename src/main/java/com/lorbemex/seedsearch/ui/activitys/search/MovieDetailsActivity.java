/*
 * Shows details and download choices for one Movie handed over by the router. initView checks the
 * injected movie and its detail URL, wires three buttons and asks the view model for the details
 * and the current downloading list. The details observer fills the text and up to three buttons
 * from the result. A button tap stores its index, requests storage permissions and, once granted,
 * passes that download to downloadMovie. downloadMovie gates the download on paid status or
 * remaining free trials before handing it to the view model. Failure cases call exitActivity,
 * which hides the content and shows a prompt but leaves the activity open.
 */
package com.lorbemex.seedsearch.ui.activitys.search;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.lorbemex.btmovieiter.Movie;
import com.lorbemex.btmovieiter.MovieDetail;
import com.lorbemex.seedsearch.AppConfig;
import com.lorbemex.seedsearch.R;
import com.lorbemex.seedsearch.databinding.ActivityMovieDetailsBinding;
import com.lorbemex.seedsearch.ui.viewmodel.DownloadViewModel;
import com.lorbemex.seedsearch.utils.Navigations;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.solneto.xbqcore.base.BaseActivity;
import com.solneto.xbqcore.constants.FeatureEnum;
import com.solneto.xbqcore.utils.CacheUtils;
import com.solneto.xbqcore.utils.FreeTrialsUtils;
import com.solneto.xbqcore.utils.NavigationUtils;
import com.solneto.xbqcore.utils.ToastUtils;

import java.util.List;

@Route(path = Navigations.SEARCH_ACT_MOVIE_DETAILS)
public class MovieDetailsActivity extends BaseActivity<ActivityMovieDetailsBinding, DownloadViewModel> {

    /**
     * Set by the ARouter syringe from the "movie" extra. It stays null if injection did not set
     * it, and initView then shows the blocked prompt.
     */
    Movie movie;
    /**
     * Assigned when details arrive, and the download buttons index into it through position.
     */
    private List<MovieDetail.MoviceDownload> downloads;
    /**
     * Index of the tapped button, 0 to 2. It is -1 until a button is tapped.
     */
    private int position;
    /**
     * Assigned at the end of initView. The click lambdas read this field when clicked, not when
     * created, so assigning it after the listeners is still in time.
     */
    private String[] permissions;


    @Override
    protected void initView() {
        updataToolbarBac();
        setToolbarTitleRight("资源详情");

        if (movie == null) {
            exitActivity();
            return;
        }
        String detailUrl = movie.getDetailUrl();
        if (TextUtils.isEmpty(detailUrl)) {
            exitActivity();
            return;
        }

        // Reset before any button exists, so no stale index survives a re-run of initView.
        position = -1;
        //按钮点击
        viewBinding.tvUrl1.setOnClickListener(v -> {
            // Each button records its own index first, because the permission callback reads
            // position to pick the download.
            position = 0;
            initPermissions(permissions);
        });
        viewBinding.tvUrl2.setOnClickListener(v -> {
            position = 1;
            initPermissions(permissions);
        });
        viewBinding.tvUrl3.setOnClickListener(v -> {
            position = 2;
            initPermissions(permissions);
        });
        //判断重复下载
        viewModel.findDownlaodingList();
        //获取影剧详情
        viewModel.getMovieDetails(detailUrl);
        //下载所需的存储权限
        permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    /**
     * RxPermissions emits one boolean for the whole request, true only when every listed
     * permission is granted.
     */
    private void initPermissions(String... permissions) {
        new RxPermissions(this)
                .request(permissions)
                .subscribe(granted -> {
                    if (granted) {
                        // Uses the position recorded by the tapped button, for example 1 for the
                        // second button.
                        downloadMovie(downloads.get(position));
                    } else {
                        ToastUtils.showToast("请先开启软件存储权限");
                    }
                });

    }

    @Override
    protected void initObservers() {
        //获取影剧资源详情
        viewModel.findMovieDetailsLiveData.observe(this, movieDetails -> {
            if (movieDetails == null) {
                exitActivity();
                return;
            }

            // A missing or empty info list is treated the same as missing details and shows the
            // blocked prompt.
            List<String> info = movieDetails.getInfos();
            if (info == null || info.size() == 0) {
                exitActivity();
                return;
            }

            Glide.with(this).load(movie.getImageUrl()).error(R.drawable.ic_load_error).into(viewBinding.ivMovieIcon);

            String detailInfo = "";

            // When the first info line contains the director label, a title line built from the
            // movie's name is placed first. Info ["director: A", "cast: B"] thus becomes the title
            // line, then the two info lines, each ending in a newline.
            if (info.get(0).trim().contains("导演")) {
                detailInfo = "片名：" + movie.getName() + "\n";
            }

            for (String str : info) {
                detailInfo += str + "\n";
            }
            // Converts HTML line breaks inside the info lines into real newlines before display.
            detailInfo = detailInfo.replaceAll("<br>", "\n");

            downloads = movieDetails.getDownloads();
            int size = downloads.size();
            // Shows one button per download, at most three, labelled with the download names. With
            // size 2, buttons 1 and 2 are shown and button 3 is gone. Downloads past the third get
            // no button.
            if (size >= 3) {
                viewBinding.tvUrl1.setVisibility(View.VISIBLE);
                viewBinding.tvUrl2.setVisibility(View.VISIBLE);
                viewBinding.tvUrl3.setVisibility(View.VISIBLE);
                viewBinding.tvUrl1.setText(downloads.get(0).getName());
                viewBinding.tvUrl2.setText(downloads.get(1).getName());
                viewBinding.tvUrl3.setText(downloads.get(2).getName());
            } else if (size == 2) {
                viewBinding.tvUrl1.setVisibility(View.VISIBLE);
                viewBinding.tvUrl2.setVisibility(View.VISIBLE);
                viewBinding.tvUrl3.setVisibility(View.GONE);
                viewBinding.tvUrl1.setText(downloads.get(0).getName());
                viewBinding.tvUrl2.setText(downloads.get(1).getName());
            } else if (size == 1) {
                viewBinding.tvUrl1.setVisibility(View.VISIBLE);
                viewBinding.tvUrl2.setVisibility(View.GONE);
                viewBinding.tvUrl3.setVisibility(View.GONE);
                viewBinding.tvUrl1.setText(downloads.get(0).getName());
            } else if (size == 0) {
                viewBinding.tvUrl1.setVisibility(View.GONE);
                viewBinding.tvUrl2.setVisibility(View.GONE);
                viewBinding.tvUrl3.setVisibility(View.GONE);
            }
            viewBinding.expandTextView.setText(detailInfo);
        });

        //重复下载提示
        viewModel.repeatDownloadLiveData.observe(this, isRepeat -> {
            // The view model reports whether the added task was already downloading, so the user
            // gets either the duplicate toast or the started toast.
            if (isRepeat) {
                ToastUtils.showToast("任务已经开始下载，请勿重新下载");
            } else {
                ToastUtils.showToast("任务开始下载");
            }
        });
        //进度显示
        viewModel.progressDialogLiveData.observe(this, isShow -> {
            // Shows the progress dialog while the view model reports loading and hides it
            // otherwise.
            if (isShow) showProgressDialog();
            else hideProgressDialog();
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rejects an empty download URL before any trial counting, so a bad link never uses up a free
     * trial.
     */
    public void downloadMovie(MovieDetail.MoviceDownload movice) {
        if (TextUtils.isEmpty(movice.getDownurl())) {
            ToastUtils.showToast("下载链接解析失败");
            return;
        }
        // A download is free when the build is not toll or the BTSEARCH feature is usable.
        // Otherwise the free-trial count decides.
        if (!AppConfig.isToll() || CacheUtils.canUse(FeatureEnum.BTSEARCH)) {
            viewModel.addDownlaodInfo(movice.getName(), movice.getDownurl());
        } else {
            int freeCount = FreeTrialsUtils.getFreeTrials();
            int count = FreeTrialsUtils.getUserTrialCount("download");
            if (freeCount > 0) {
                // Example: with freeCount 3 and count 2, the count goes to 3 and the download
                // proceeds. The next attempt finds 3 not below 3 and opens the payment page.
                if (count < freeCount) {
                    FreeTrialsUtils.increaseUserTrialCount("download");
                    viewModel.addDownlaodInfo(movice.getName(), movice.getDownurl());
                } else {
                    NavigationUtils.goActPay(this);
                }
            } else {
                NavigationUtils.goActPay(this);
            }
        }
    }

    public void downloadXunlei() {
        // Opens a fixed APK address in whatever app handles ACTION_VIEW for it.
        Uri uri = Uri.parse("http://m.down.sandai.net/mobile/OfficialSite_MobileThunder2.apk");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Replaces the content with the blocked-resource prompt. The activity is not finished.
     */
    public void exitActivity() {
        viewBinding.container.setVisibility(View.GONE);
        viewBinding.tvSheildPrompt.setVisibility(View.VISIBLE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_movie_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
