/*
 * Tracks magnet downloads for the download screens, keeping the native engine, the stored
 * DownloadInfo rows and the lists on screen in step. Each method queues its work on the database
 * executor, calls the engine and posts a list or flag to LiveData. Engine reports come in through
 * onEngineReport. It hands each report to one registered instance, which updates the shared list
 * of unfinished entries and their rows. Finished entries (percentage exactly 100) live in a
 * separate list per instance. An instance gets reports only after addDownlaodInfo,
 * startAllDownload, findDownlaodList or findDownlaodingList has registered it, and onCleared
 * unregisters it.
 */
package com.lorbemex.seedsearch.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.lorbemex.btmovieiter.MovieDetail;
import com.lorbemex.seedsearch.BasicApp;
import com.lorbemex.seedsearch.MovieInterFactory;
import com.lorbemex.seedsearch.database.DataRepository;
import com.lorbemex.seedsearch.database.entity.DownloadInfo;
import com.lorbemex.seedsearch.event.DownloadSuccessEvent;
import com.solneto.xbqcore.base.AppExecutors;
import com.solneto.xbqcore.base.BaseViewModel;
import com.solneto.xbqcore.utils.Linq;
import com.solneto.xbqcore.utils.ViLogUtils;
import com.obleren.magnet.jni.MagnetJni;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;

public class DownloadViewModel extends BaseViewModel{

    /**
     * Carries either the unfinished list or the finished list, whichever a method posted last, so
     * the value alone does not say which one it is.
     */
    public final MutableLiveData<List<DownloadInfo>> updateDownloadLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> addDownloadLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> deleteDownloadLiveData = new MutableLiveData<>();
    public final MutableLiveData<MovieDetail> findMovieDetailsLiveData = new MutableLiveData<>();
    /**
     * Posts true when addDownlaodInfo finds a stored row with the same name, and false when it
     * inserts a new row.
     */
    public final MutableLiveData<Boolean> repeatDownloadLiveData = new MutableLiveData<>();
    /**
     * Holds entries below 100 percent, shared by every instance so that each finds the tasks that
     * another one started or loaded. The find and start methods replace this list rather than
     * clear it, so observers must not keep an old reference.
     */
    private static List<DownloadInfo> downloadingLists = new ArrayList<>();
    /**
     * The instances that have loaded or added to the downloading list; the engine's reports reach
     * each of them, so the stored rows and the lists on screen follow.
     */
    private static final Set<DownloadViewModel> FOLLOWERS = new CopyOnWriteArraySet<>();
    public final DataRepository dataRepository = BasicApp.getIntance().getDataRepository();
    /**
     * Set only by findDownlaodedList, and by updataDownlaodInfo when the shared list is empty;
     * deleteDownlaodSeccess removes from it.
     */
    private List<DownloadInfo> downloadsuccessList;



    /**
     * Registers this instance, then dedupes by name: a new name gets a row inserted and is
     * appended to the shared list, while an existing name only posts true.
     */
    public void addDownlaodInfo(String name, String hashUrl) {
        FOLLOWERS.add(this);

        AppExecutors.runDbIO(() -> {
            // The engine is asked to download before the name check, so a repeated name still
            // reaches the engine; the hash url is passed as both arguments.
            MagnetJni.downloadMagnet(hashUrl, hashUrl);


            DownloadInfo downloadInfo = dataRepository.findDownloadInfoByName(name);
            if (downloadInfo == null) {
                DownloadInfo info = new DownloadInfo();
                info.setName(name);
                info.setUrl(hashUrl);
                repeatDownloadLiveData.postValue(false);

                // The same object is appended first and its id is set afterwards from the insert's
                // return value, cast to int, so the list entry also gets the id.
                downloadingLists.add(info);
                info.setId((int) dataRepository.addDownloadInfo(info));
            }else {
                repeatDownloadLiveData.postValue(true);
            }
        });
    }

    /**
     * Stops the task in the engine, drops the entry from the shared list (List.remove matches by
     * equals), posts the list, then deletes the row; this does not register the instance.
     */
    public void deleteDownlaodInfo(DownloadInfo info,boolean isDeleteFile) {
        AppExecutors.runDbIO(() -> {
            MagnetJni.remove(info.getUrl(),isDeleteFile);
            downloadingLists.remove(info);
            updateDownloadLiveData.postValue(downloadingLists);
            dataRepository.deleteDownloadInfo(info);
        });

    }

    /**
     * Drops a finished entry from the list and the database; the native remove deletes the file
     * when isDeleteFile.
     */
    public void deleteDownlaodSeccess(DownloadInfo info,boolean isDeleteFile) {
        AppExecutors.runDbIO(() -> {
            MagnetJni.remove(info.getUrl(), isDeleteFile);
            downloadsuccessList.remove(info);
            updateDownloadLiveData.postValue(downloadsuccessList);
            dataRepository.deleteDownloadInfo(info);
        });

    }

    /**
     * DownloadService hands each report of the engine here. The first follower handles it once,
     * as the list is shared; the others then get the list posted, so every screen follows.
     */
    public static void onEngineReport(String hashUrl, int type, String data) {
        Iterator<DownloadViewModel> followers = FOLLOWERS.iterator();
        if (!followers.hasNext()) {
            return;
        }
        // CopyOnWriteArraySet iterates in insertion order, so the earliest registered instance
        // that is still alive handles the report; the copy-on-write set also lets instances
        // register or leave while this loop runs.
        DownloadViewModel handler = followers.next();
        handler.updataDownlaodInfo(hashUrl, type, data);
        AppExecutors.runDbIO(() -> {
            for (DownloadViewModel viewModel : FOLLOWERS) {
                if (viewModel != handler) {
                    viewModel.updateDownloadLiveData.postValue(downloadingLists);
                }
            }
        });
    }

    @Override
    protected void onCleared() {
        // If this instance was the handler, the next registered one takes over the following
        // reports.
        FOLLOWERS.remove(this);
    }

    /**
     * Finds the shared-list entry whose url equals hashUrl and applies the report type: 1 start, 2
     * progress, 4 pause, 5 resume, 9999 finished; 3, 6 and any other code change nothing.
     */
    public void updataDownlaodInfo(String hashUrl, int type, String data) {

        AppExecutors.runDbIO(() -> {
            // With an empty shared list, this instance's finished list is reloaded first; the
            // lookup below then finds nothing, so the report ends there.
            if (downloadingLists == null || downloadingLists.size() == 0)
                downloadsuccessList = Linq.of(dataRepository.findAllDownloadInfos()).where(i -> i.getPercentage() == 100).toList();
            DownloadInfo info = Linq.of(downloadingLists).where(i -> i.getUrl().equals(hashUrl)).first();
            // A task that is not in the list (removed, or already finished) has nothing to update.
            if (info == null) {
                return;
            }
            switch (type) {
                case 1: //开始下载
                    info.setType(1);
                    dataRepository.updataDownloadInfo(info);
                    updateDownloadLiveData.postValue(downloadingLists);
                    break;
                case 2: //下载中
                    // data is "percent-speed-size" in bytes. For example, "42.5-1258291-134217728"
                    // gives 42.5, 1258291 bytes/s and 134217728 bytes downloaded.
                    String[] result = data.split("-");
                    float pecentage = Float.parseFloat(result[0]);
                    String speed = result[1].trim();
                    String size = result[2].trim();
                    // A report of 0 percent is skipped, so it does not overwrite progress that is
                    // already stored.
                    if (pecentage != 0) {
                        if (info == null){
                            return;
                        }
                        info.setDownloadSize(size);
                        info.setPercentage(pecentage);
                        info.setSpeed(speed);
                        info.setType(2);
                        dataRepository.updataDownloadInfo(info);
                        updateDownloadLiveData.postValue(downloadingLists);
                    }
                    break;
                case 3: //下载停止 不要
                    break;
                // Marks the entry paused (type 0, speed "0"), pauses the engine task and saves the
                // row.
                case 4:
                    info.setType(0);
                    info.setSpeed("0");
                    MagnetJni.pause(hashUrl); //停止下载任务
                    dataRepository.updataDownloadInfo(info);
                    updateDownloadLiveData.postValue(downloadingLists);
                    break;
                case 5: //继续下载
                    MagnetJni.resume(hashUrl); //恢复下载任务
                    // Type 5 is set in memory only; no row is saved here, so the stored type
                    // changes only at the next saved report.
                    info.setType(5);
                    updateDownloadLiveData.postValue(downloadingLists);
                    break;
                case 6: //种子错误 不要
                    break;
                // Saves 100 percent and removes the engine task while keeping the file (false).
                // The entry then leaves the shared list, so later reports for this url find
                // nothing.
                case 9999:
                    info.setPercentage(100);
                    MagnetJni.remove(hashUrl, false); //下载完成后删除任务
                    dataRepository.updataDownloadInfo(info);

                    downloadingLists.remove(info);
                    updateDownloadLiveData.postValue(downloadingLists);

                    //发送通知
                    EventBus.getDefault().post(new DownloadSuccessEvent(hashUrl));
                    break;
                default:

            }
        });

    }

    /**
     * Registers, replaces the shared list with the stored rows below 100 percent and asks the
     * engine to download each; nothing is posted.
     */
    public void startAllDownload() {
        FOLLOWERS.add(this);

        AppExecutors.runDbIO(() -> {
            List<DownloadInfo> downloadInfos = dataRepository.findAllDownloadInfos();
            downloadingLists = Linq.of(downloadInfos).where(i -> i.getPercentage() < 100).toList();
            for (DownloadInfo downloading : downloadingLists) {
                ViLogUtils.e("downloading.getUrl():" + downloading.getUrl());
                MagnetJni.downloadMagnet(downloading.getUrl(), downloading.getUrl());
            }
        });

    }

    /**
     * Does the same as startAllDownload, without the log line.
     */
    public void findDownlaodList() {
        FOLLOWERS.add(this);

        AppExecutors.runDbIO(() -> {
            List<DownloadInfo> downloadInfos = dataRepository.findAllDownloadInfos();
            downloadingLists = Linq.of(downloadInfos).where(i -> i.getPercentage() < 100).toList();
            for (DownloadInfo downloading : downloadingLists) {
                MagnetJni.downloadMagnet(downloading.getUrl(), downloading.getUrl());
            }
        });
    }

    /**
     * Registers and reloads the unfinished rows, but does not contact the engine. Speed and type
     * are reset to 0 in memory only, without saving, before the list is posted.
     */
    public void findDownlaodingList() {
        FOLLOWERS.add(this);

        AppExecutors.runDbIO(() -> {
            List<DownloadInfo> downloadInfos = dataRepository.findAllDownloadInfos();
            downloadingLists = Linq.of(downloadInfos).where(i -> i.getPercentage() < 100).toList();
            for (DownloadInfo downloading : downloadingLists) {
                downloading.setSpeed("0");
                downloading.setType(0);
            }
            updateDownloadLiveData.postValue(downloadingLists);
        });
    }

    /**
     * Does not register; loads the rows at exactly 100 percent into this instance's list and posts
     * them on the same LiveData as the unfinished list.
     */
    public void findDownlaodedList() {

        AppExecutors.runDbIO(() -> {
            List<DownloadInfo> downloadInfos = dataRepository.findAllDownloadInfos();
            downloadsuccessList = Linq.of(downloadInfos).where(i -> i.getPercentage() == 100).toList();
            updateDownloadLiveData.postValue(downloadsuccessList);

        });
    }


    /**
     * Shows the progress dialog, fetches the detail on the network executor, hides the dialog and
     * posts whatever the movie interface returned.
     */
    public void getMovieDetails(String detailUrl) {
        progressDialogLiveData.postValue(true);
        AppExecutors.runNetworkIO(() -> {
            MovieDetail result = MovieInterFactory.getMovieInter().getMovieDetail(detailUrl);

            progressDialogLiveData.postValue(false);
            findMovieDetailsLiveData.postValue(result);
        });
    }



}
