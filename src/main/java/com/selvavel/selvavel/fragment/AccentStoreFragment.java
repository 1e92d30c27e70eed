/*
 * Shows the accent store as a list of continents in which each row can expand. The list comes from
 * StoreContinentListAdapter wrapped in SlideExpandableListAdapter. The adapter calls back through
 * storeListListener either to open a website or to refresh purchase data. A refresh shows a
 * progress dialog and asks the host BasePurchaseActivity for SKU details. That dialog is closed by
 * a NetworkError or PurchasedKitsUpdated event, which also shows a message. Sticky player events
 * show or hide the bottom spacer.
 */
package com.selvavel.selvavel.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvavel.selvavel.Constants;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.activity.BasePurchaseActivity;
import com.selvavel.selvavel.adapter.StoreContinentListAdapter;
import com.selvavel.selvavel.utils.AppUtils;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;
import com.tjerkw.slideexpandable.library.ToggleType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccentStoreFragment extends BasePageFragment {

    // ***************  UI Elements *************** //

    @BindView(R.id.list_view_store)
    ListView mListViewStore;
    @BindView(R.id.player_space_layout)
    FrameLayout mPlayerSpaceLayout;

    /**
     * Callbacks the continent adapter uses to reach this fragment.
     */
    StoreContinentListAdapter.StoreListListener storeListListener = new StoreContinentListAdapter.StoreListListener() {
        @Override
        public void openWebsite() {
            // Opens the web page in whatever app handles an ACTION_VIEW intent.
            Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
            myWebLink.setData(Uri.parse("http://www.publisher.example"));
            startActivity(myWebLink);
        }

        @Override
        public void showLoadingDialog() {
            // Each call makes a new dialog and replaces the field. Touching outside does not
            // dismiss it, so only Cancel, back or an event closes it.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.loading_your_data));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            // The host activity must be a BasePurchaseActivity. The dialog is shown before the
            // load starts and stays up until PurchasedKitsUpdated or NetworkError arrives in
            // onEventMainThread.
            progressDialog.show();
            ((BasePurchaseActivity) getActivity()).loadSkuDetails();
        }
    };


    /**
     * Same sticky spacer rule as the other pages: RecordingPlayStart and AudioPlayerStop hide it,
     * AudioPlayerStart shows it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAudioPlayerEvent(final Constants.AudioServiceEvents event) {
        switch (event) {
            case RecordingPlayStart:
                mPlayerSpaceLayout.setVisibility(View.GONE);
                break;
            case AudioPlayerStart:
                mPlayerSpaceLayout.setVisibility(View.VISIBLE);
                break;
            case AudioPlayerStop:
                mPlayerSpaceLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accent_store, container, false);
        ButterKnife.bind(this, view);

        // Items are loaded before the adapter is wrapped and attached, so the list has rows on its
        // first layout.
        StoreContinentListAdapter adapter = new StoreContinentListAdapter(getActivity(), storeListListener);
        adapter.loadItems();

        // Wraps the continent adapter so its rows expand and collapse. The three ids and the
        // ToggleType name the row view, the expandable area and the toggle image the wrapper works
        // with.
        SlideExpandableListAdapter slideExpandableListAdapter = new SlideExpandableListAdapter(
                adapter,
                R.id.wrapper_list_item,
                R.id.wrapper_expandable,
                R.id.image_view_expandable_toggle,
                ToggleType.WhitePlus
        );
        mListViewStore.setAdapter(slideExpandableListAdapter);

        return view;
    }

    // ***************  Developer *************** //

    private ProgressDialog progressDialog;

    /**
     * Being sticky, the last event is delivered again on registration; no dialog is showing then,
     * so no message appears.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Constants.EventBusEvents event) {
        // The base class sees every event first, before the dialog handling here.
        super.onEvent(event);
        switch (event) {
            case NetworkError:
                // NetworkError and PurchasedKitsUpdated each cancel the dialog and show a message,
                // but only while the dialog is showing. An event with no pending request therefore
                // shows nothing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                    AppUtils.showToast(getString(R.string.an_error_occurred_while_processing_request));
                }
                break;
            case PurchasedKitsUpdated:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                    AppUtils.showToast(getString(R.string.your_purchases_updated));
                }
                break;
            default:
                break;
        }
    }
}
