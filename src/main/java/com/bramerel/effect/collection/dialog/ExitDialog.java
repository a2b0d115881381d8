/*
 * Dialog shown on exit that lists promoted apps as ComicBook entries and offers exit, more-apps
 * and close buttons. The constructor keeps the caller's Vector and builds the dialog at once:
 * initUI finds the views that initControl then wires. In PLAYSTORE and SAMSUNGSTORE modes the list
 * is reordered and animated, while APPSTOREVN hides it. The Context must be an Activity, because
 * exiting finishes it and row clicks cast it.
 */
package com.bramerel.effect.collection.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerel.effect.collection.models.ComicBook;
import com.bramerel.effect.collection.utils.MConfig;
import com.bramerel.effect.collection.utils.MToast;

import java.util.Collections;
import java.util.Vector;

import allavel.photo.editor.beauty.camera.R;
import allavel.photo.frame.pro.application.ImageLoaderConfig;

public class ExitDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ListView lvListApp;
    private Button btExit, btMoreApp, btClose;
    /**
     * Held by reference; displayAppWithStore reorders this Vector in place, so the caller's Vector
     * changes order too.
     */
    private Vector<ComicBook> vtAppAds;


    public ExitDialog(Context context, Vector<ComicBook> vtAppAds) {
        super(context);
        mContext = context;
        this.vtAppAds = vtAppAds;
        initUI();

        initControl();
    }

    private void initUI() {
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_border_black_clicked);

        btExit = (Button) findViewById(R.id.bt_exit);
        btMoreApp = (Button) findViewById(R.id.bt_watch);
        btClose = (Button) findViewById(R.id.bt_close);
        lvListApp = (ListView) findViewById(R.id.lv_listapp);


    }

    private void initControl() {
        btExit.setOnClickListener(this);
        btMoreApp.setOnClickListener(this);
        btClose.setOnClickListener(this);

        switch (MConfig.appMode) {
            case PLAYSTORE:
                displayAppWithStore();
                break;
            case APPSTOREVN:
                lvListApp.setVisibility(View.GONE);
                break;
            case SAMSUNGSTORE:
                displayAppWithStore();
                break;
        }
    }

    /**
     * Keeps a priority first entry pinned at the top and shuffles the rest. For example, [P, A, B,
     * C] with P marked priority becomes [P] + a shuffle such as [C, A, B], giving [P, C, A, B]. If
     * entry 0 is not priority, the whole list is shuffled. Only index 0 is ever checked for
     * priority. An empty list hides the ListView.
     */
    private void displayAppWithStore() {
        if (vtAppAds.size() > 0) {
            ComicBook comicBookPriority = vtAppAds.get(0);
            if (comicBookPriority.isPriority()) {
                vtAppAds.remove(0);
            }
            Collections.shuffle(vtAppAds);
            if (comicBookPriority.isPriority()) {
                vtAppAds.add(0, comicBookPriority);
            }
            lvListApp.setAdapter(new ListAppAdapter());
            startShowSlideAnimation();
        } else {
            lvListApp.setVisibility(View.GONE);
        }
    }

    //show animation
    public void startShowSlideAnimation() {
        // post waits until the list has been laid out, so it first scrolls to the last row. About
        // 1200 ms later, postDelayed scrolls back to row 0.
        if (lvListApp != null) {
            lvListApp.post(new Runnable() {
                @Override
                public void run() {
                    lvListApp.smoothScrollToPosition(vtAppAds.size() - 1);
                }
            });

            lvListApp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvListApp.smoothScrollToPosition(0);
                }
            }, 1200);
        }
    }

    //adapter
    public class ListAppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return vtAppAds.size();
        }

        @Override
        public Object getItem(int position) {
            return vtAppAds.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // A row is inflated only when there is no recycled view. A recycled row gets its
            // image, name and click listener rebound below for the new position.
            if (convertView == null)
                convertView = vi.inflate(R.layout.item_comicbook_horizontal, null);

            ImageView ivComicPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);

            TextView tvComicName = (TextView) convertView.findViewById(R.id.tv_comic_name);


            final ComicBook comicBook = vtAppAds.get(position);

            //load photo
            ImageLoader.getInstance().displayImage(
                    comicBook.getComicUri(),
                    ivComicPhoto,
                    ImageLoaderConfig.getDisplayConfig(),
                    ImageLoaderConfig.getImageLoadingListener());

            tvComicName.setText(comicBook.getComicName());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens this entry's package through MConfig.voteApp; the cast requires
                    // mContext to be an Activity.
                    MConfig.voteApp((Activity) mContext, comicBook.getComicPackageName());
                }
            });

            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These are separate ifs rather than else-ifs; since the button ids differ, at most one
        // branch runs.
        if (id == btExit.getId()) {
            // The dialog is dismissed before its host activity finishes.
            dismiss();
            ((Activity) mContext).finish();
        }

        if (id == btMoreApp.getId()) {
            switch (MConfig.appMode) {
                case PLAYSTORE:
                    Uri marketUriMoreApp = Uri.parse(mContext.getString(R.string.market_url_more_app));
                    Intent marketIntentMoreApp = new Intent(Intent.ACTION_VIEW, marketUriMoreApp);
                    mContext.startActivity(marketIntentMoreApp);
                    dismiss();
                    break;
                case APPSTOREVN:
                    // Outside PLAYSTORE, the more-apps button only shows a toast and leaves the
                    // dialog open.
                    new MToast(mContext, "Coming soon!");
                    break;
                case SAMSUNGSTORE:
                    new MToast(mContext, "Coming soon!");
                    break;
            }

        }

        if (id == btClose.getId()) {
            dismiss();
        }

    }

}
