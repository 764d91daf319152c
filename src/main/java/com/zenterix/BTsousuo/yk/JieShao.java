/*
 * Fetches a title's text description on a background thread and shows it in a padded TextView.
 * Each onCreateView starts a DescriptionLoader for AppConfig.currentUrl. The loader reads that
 * page, follows its desc-link, cuts out the text after the 简介 marker and posts it to handler.
 * handler writes the text into descriptionView on the thread that created it; onCreateView builds
 * that view before starting the thread, so it exists when a message arrives.
 */
package com.zenterix.BTsousuo.yk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.mFinal.AppConfig;

public class JieShao extends Fragment {

    private String description;
    private TextView descriptionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        descriptionView = new TextView(getActivity());
        descriptionView.setPadding(10, 10, 10, 10);
        // The URL is captured here, when the view is built, so the page shown is whichever item
        // set AppConfig.currentUrl before this fragment's view was created.
        new Thread(new DescriptionLoader(AppConfig.currentUrl)).start();
        return descriptionView;
    }


    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // a failed load carries no text, so nothing is shown
            description = (String) msg.obj;
            if (description != null) {
                // An empty string means the description page loaded but had no description
                // section, so the placeholder 无 replaces a blank view.
                if (description.equals("")) {
                    descriptionView.setText("无");
                } else {
                    descriptionView.setText(description);
                }
            }
        }
    };

    class DescriptionLoader implements Runnable {
        String url;

        public DescriptionLoader(String url) {
            this.url = url;
        }

        @Override
        public void run() {

            Message msg = null;
            String result = CommonUtils.getHtml(url);
            // Both "-1" and an empty page count as a failed fetch; this message has no obj, so
            // handler receives null.
            if (result.equals("-1") || result.equals("")) {
                msg = new Message();
                msg.arg1 = 0;
                 handler.sendMessage(msg);
            } else {
                String descriptionUrl =  "http:"+CommonUtils.getBetween(result, "desc-link\" href=\"", "\" target=");
                String descriptionPage  = CommonUtils.getHtml(descriptionUrl);
                String description = null ;

                // Both branches cut out the same marker pair, so sourceType only picks a branch
                // and does not change the result.
                switch (AppConfig.sourceType) {
                case 1:
                    description = CommonUtils.getBetween(descriptionPage, "<span class=\"text\">简介：", "</span>");
                    if (!description.equals("")) {
                        // For example, a<br />b<span>c becomes a, a newline, then bc.
                        description = description.replaceAll("<br />", "\n")
                                .replaceAll("<span>", "");
                    }
                    break;

                default:
                    description = CommonUtils.getBetween(descriptionPage, "<span class=\"text\">简介：", "</span>");
                    if (!description.equals("")) {
                        description = description.replaceAll("<br />", "\n")
                                .replaceAll("<span>", "");
                    }
                    break;
                }
                // A description page that failed to load is a failed load, not a page without one.
                if (descriptionPage.equals("-1")) {
                    description = null;
                }

                msg = new Message();
                // handler reads only obj and never checks arg1, so the text alone decides what is
                // shown.
                msg.arg1 = 4;
                msg.obj = description;

                 handler.sendMessage(msg);
            }

        }
    }
}
