/*
 * Fills a log screen with archived and queued messages. updateView reads archives and pending
 * queue entries through DataAccess, turns both into MessageRecord rows, sorts them newest first
 * and sets a fresh SmsLogAdapter on the list, with an analytics hit recording the count. bindViews
 * wires the clear and refresh buttons, and both end in updateView. Clearing removes only archives,
 * so pending entries stay listed.
 */
package com.belnonix.postmysms.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.db.realm.Archive;
import com.belnonix.postmysms.db.realm.MessageQueue;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.message.MessageRecord;
import com.belnonix.postmysms.ui.adapters.SmsLogAdapter;
import com.belnonix.postmysms.ui.fragments.LogFragment;
import com.belnonix.postmysms.util.AnalyticsTracker;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class LogPresenter implements FilterPresenter {
    private LogFragment view;

    public LogPresenter(LogFragment view) {
        this.view = view;
    }

    /**
     * When loadCommitedLogs is false the list stays empty and shows the empty view until refresh
     * is pressed or another caller runs updateView.
     */
    @Override
    public void bindViews(View rootView, boolean loadCommitedLogs) {
        view.logList = ButterKnife.findById(rootView, R.id.list_view);
        view.emptyView = ButterKnife.findById(rootView, R.id.empty);
        // The list shows emptyView whenever its adapter has no rows.
        view.logList.setEmptyView(view.emptyView);

        view.clearButton = (Button) ButterKnife.findById(rootView, R.id.clearLog);
        view.refreshButton = (Button) ButterKnife.findById(rootView, R.id.refresh);

        view.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With archives present, the user confirms before they are cleared; with none but
                // pending entries, a toast says they cannot be cleared; with neither, the click
                // does nothing.
                final DataAccess<Archive> dbArchive = new DataAccess<Archive>(view.getHostContext());
                if (dbArchive.hasArchives()) {
                    new AlertDialog.Builder(view.getHostContext())
                            .setTitle("Warning")
                            .setMessage("Do you want to clear the logs? This will NOT delete any of your actual smses.")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AnalyticsTracker.getInstance(view.getHostContext())
                                            .setUserDimension()
                                            .sendHit(new HitBuilders.EventBuilder()
                                                    .setCategory("Log")
                                                    .setAction("ClearLogPressed")
                                                    .build());
                                    // Reloading after the clear keeps the pending entries on
                                    // screen.
                                    dbArchive.clearArchives();
                                    updateView();
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();
                }else if (!dbArchive.hasArchives() && dbArchive.hasPendingMessages()) {
                    Toast.makeText(view.getHostContext(), "PENDING logs cannot be cleared", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Each press logs a RefreshLogPressed event and reloads from the database.
        view.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(view.getHostContext())
                        .setUserDimension()
                        .sendHit(new HitBuilders.EventBuilder()
                                .setCategory("Log")
                                .setAction("RefreshLogPressed")
                                .build());
                updateView();
            }
        });
        if (loadCommitedLogs) {
            updateView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * showData and refresh are empty here; reloading goes through updateView.
     */
    @Override
    public void showData() {

    }

    @Override
    public void refresh() {

    }


    /**
     * Runs on every clear, refresh and initial load, building a new adapter each time instead of
     * updating the old one. Archives are added before queue entries, and Collections.sort is
     * stable, so an archive and a queue entry with the same dateAdded keep archive-first order.
     */
    @Override
    public void updateView() {
        DataAccess<Archive> dbArchive = new DataAccess<Archive>(view.getHostContext());
        List<Archive> archives = dbArchive.loadRealmArchives();

        List<MessageQueue> messageQueues = dbArchive.loadRealmMessageQueues();
        List<MessageRecord> logs = new ArrayList<MessageRecord>();
        List<MessageRecord> archivesRecords = MessageRecord.fromArchives(archives);
        List<MessageRecord> messageRecords = MessageRecord.fromMessageQueues(messageQueues);
        logs.addAll(archivesRecords);
        logs.addAll(messageRecords);

        // The LogCount label counts archives plus queued entries; for example, 3 archives and 2
        // pending give LogCount:5.
        AnalyticsTracker.getInstance(view.getHostContext()).setUserDimension().sendHit(new HitBuilders.EventBuilder().setCategory("Log")
                .setAction("View")
                .setLabel(String.format("LogCount:%d", logs.size()))
                .build());

        // The Comparator is raw, so compare casts each element to MessageRecord; every element in
        // logs is one.
        Collections.sort(logs, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareRecords((MessageRecord) lhs, (MessageRecord) rhs);
            }

            // dateLhs holds rhs's date and dateRhs holds lhs's, so the result is reversed: a
            // record added at 200 sorts before one added at 100.
            public int compareRecords(MessageRecord lhs, MessageRecord rhs) {
                Date dateLhs = new Date(rhs.getDateAdded());
                Date dateRhs = new Date(lhs.getDateAdded());
                // Sort newest to oldest
                return dateLhs.compareTo(dateRhs);
            }
        });

        ArrayAdapter<MessageRecord> adapter = new SmsLogAdapter(
                view.getHostContext(),
                R.layout.row_log,
                logs);
        view.logList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
