/*
 * Settings screen with rows for email contact, sharing, rating or updating the app and opening a
 * social page, plus a version label and a high-resolution checkbox. Clicks from every row are
 * routed to one onClick, which tells rows apart by view id. The checkbox is loaded from MConfig
 * when the screen is created and written back in every onPause. configUIAppWithNativeStore runs
 * after initControl and hides the vote and update rows when MConfig.appMode is APPSTOREVN.
 */
package com.bramerel.effect.collection;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerel.effect.collection.utils.MConfig;
import com.bramerel.effect.collection.utils.Utils;

import allavel.photo.editor.beauty.camera.R;

public class SettingActivity extends MActivity implements View.OnClickListener {
    private CheckBox cbHighResolution;
    private TextView tvVersionApp;
    private LinearLayout llEmailUs,llFacebook,llShareWithFriends,llVoteApp,llUpdateApp;
    private ImageView ivAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        initUI();
        initControl();

        configUIAppWithNativeStore();


    }

    private void initUI() {
        cbHighResolution=(CheckBox) findViewById(R.id.cb_high_resolution);
        llEmailUs=(LinearLayout) findViewById(R.id.ll_email_us);

        llShareWithFriends=(LinearLayout) findViewById(R.id.ll_share_with_friends);
        llVoteApp=(LinearLayout) findViewById(R.id.ll_vote_app);
        llFacebook=(LinearLayout) findViewById(R.id.ll_facebook);
        llUpdateApp=(LinearLayout) findViewById(R.id.ll_version_app);

        tvVersionApp=(TextView) findViewById(R.id.tv_version);
        ivAds=(ImageView)findViewById(R.id.iv_ads);

    }

    private void initControl() {
        Utils.showRandomIconAds(this,ivAds);
        llEmailUs.setOnClickListener(this);

        llShareWithFriends.setOnClickListener(this);
        llVoteApp.setOnClickListener(this);
        llFacebook.setOnClickListener(this);
        llUpdateApp.setOnClickListener(this);
        tvVersionApp.setOnClickListener(this);

        //version app
        PackageManager manager = this.getPackageManager();
        // Reads this app's own package info; if the lookup throws NameNotFoundException, the
        // version label keeps its layout text.
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            // Inserts versionName into the R.string.version format string.
            tvVersionApp.setText(String.format(getString(R.string.version),info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // check high resolution
        cbHighResolution.setChecked(MConfig.isHighResolutionMode(this));
    }

    /**
     * Only APPSTOREVN changes the layout; PLAYSTORE and SAMSUNGSTORE keep every row visible.
     */
    private void configUIAppWithNativeStore(){
        switch (MConfig.appMode){
            case PLAYSTORE:
                break;
            case APPSTOREVN:
                llVoteApp.setVisibility(View.GONE);
                llUpdateApp.setVisibility(View.GONE);
                break;
            case SAMSUNGSTORE:
                break;
        }
    }


    @Override
    public void onClick(View view) {
        if(view.getId() == llEmailUs.getId()){
            Intent i = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO takes the contact address from the email_contact string resource as
            // its data URI, and the app name becomes the subject.
            i.setData(Uri.parse(getString(R.string.email_contact)));
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            startActivity(Intent.createChooser(i, "Send mail to "+getString(R.string.app_name)));
        }

        else if(view.getId() == llShareWithFriends.getId()){
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The share text ends with a store link built from this app's package name.
            share.putExtra(Intent.EXTRA_TEXT, "So much fun to edit your photos and pictures. Download this free picture editor now (^O^) : https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(share, "Share app with friends"));
        }

        else if(view.getId() == llVoteApp.getId()){
            MConfig.voteApp(this,this.getPackageName());
        }

        else if(view.getId() == llFacebook.getId()){
            // startActivity throws if no installed app handles the fb: URI; the catch turns that
            // into a toast instead of a crash.
            try {
                Uri marketUriFanpage = Uri.parse("fb://profile/100000000000000");
                Intent intentFanpage = new Intent(Intent.ACTION_VIEW, marketUriFanpage);
                startActivity(intentFanpage);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(SettingActivity.this, "Facebook application not found", Toast.LENGTH_SHORT).show();
            }
        }

        else if(view.getId() == llUpdateApp.getId()){
            // The update row opens the same voteApp target as the vote row.
            MConfig.voteApp(this,this.getPackageName());
        }


    }

    @Override
    protected void onPause() {
        // save high resolution mode
        MConfig.setHighResolutionMode(this, cbHighResolution.isChecked());
        super.onPause();
    }

}
