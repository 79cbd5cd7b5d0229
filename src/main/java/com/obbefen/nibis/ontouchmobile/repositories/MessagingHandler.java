/*
 * Polls the server for system messages newer than the last one seen, saves each locally, and sends
 * it by type to a handler that updates orders, location states or notifications. Most handlers
 * then send a local MESSAGE_RECEIVED broadcast. One shared instance holds lastMessageId and a
 * loading flag. lastMessageId starts at -1 and is filled either from the server by
 * SyncGetLastMessageId or from the local store on the first getMessages call. It then moves
 * forward to the id of each processed message. Handlers only set the logout flag during the loop,
 * and getMessages acts on the flags once after the whole batch.
 */
package com.obbefen.nibis.ontouchmobile.repositories;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.activities.LoginActivity;
import com.obbefen.nibis.ontouchmobile.activities.MainActivity;
import com.obbefen.nibis.ontouchmobile.activities.PreMainActivity;
import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb;
import com.obbefen.nibis.ontouchmobile.helpers.NotificationHelper;
import com.obbefen.nibis.ontouchmobile.helpers.NotificationType;
import com.obbefen.nibis.ontouchmobile.helpers.TimeConverter;
import com.obbefen.nibis.ontouchmobile.model.CompanyOrgUnitState;
import com.obbefen.nibis.ontouchmobile.model.Location;
import com.obbefen.nibis.ontouchmobile.model.LocationState;
import com.obbefen.nibis.ontouchmobile.model.Notification;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.OrderDetail;
import com.obbefen.nibis.ontouchmobile.model.PosUnit;
import com.obbefen.nibis.ontouchmobile.model.SysMsg;
import com.obbefen.nibis.ontouchmobile.model.api.MessageReq;
import com.obbefen.nibis.ontouchmobile.model.messages.LocationMessage;
import com.obbefen.nibis.ontouchmobile.model.messages.LocationStateChangedMessage;
import com.obbefen.nibis.ontouchmobile.model.messages.OrderReceivedOnPosMessage;
import com.obbefen.nibis.ontouchmobile.model.messages.OrgUnitStateChangeMessage;
import com.obbefen.nibis.ontouchmobile.model.messages.PosPaymentAddedMessage;
import com.obbefen.nibis.ontouchmobile.model.messages.UserLoggedMessage;
import com.obbefen.nibis.ontouchmobile.viewmodels.LocationView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessagingHandler {
    /**
     * Action of the local broadcast sent after a handler changes stored or displayed data;
     * receivers register for this action string.
     */
    public final static String MESSAGE_RECEIVED = "OnTouchMessageReceived";
    /**
     * Created on the first getInstance call and reused after that, so every caller shares the same
     * lastMessageId and loading flag.
     */
    private static MessagingHandler _instance = null;

    /**
     * Set by HandleUserLogged while a batch runs and read once after the loop; cleared at the
     * start of each poll and of each response.
     */
    private boolean DoLogout = false;
    private boolean DoReturnToMainWindow = false;

    private boolean loading = false;
    /**
     * -1 means the id is not known yet. It is public so the static SyncGetLastMessageId can write
     * it through getInstance.
     */
    public long lastMessageId = -1;

    public static MessagingHandler getInstance() {
        if (_instance == null) {
            _instance = new MessagingHandler();
        }
        return _instance;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Uses execute(), so the request blocks the calling thread and can't run on the Android main
     * thread. postSync runs whether or not the response succeeded, but not if the request throws.
     * Exceptions from postSync are also caught and only printed.
     */
    public static void SyncGetLastMessageId(final Callable<Void> postSync)
    {
        try {
            Response<Long> lastId = OnTouchApi.getApi().GetLastMessageId().execute();

            // On an unsuccessful response or a null body the old value stays, for example -1, so
            // getMessages later falls back to the local id.
            if (lastId.isSuccessful() && lastId.body() != null) {
                getInstance().lastMessageId = lastId.body();
            }
            if(postSync != null)
            {
                postSync.call();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getMessages() {
        DoReturnToMainWindow = false;
        DoLogout = false;
        setLoading(true);

        // With no locations stored, no request is made and loading is cleared at once.
        if(Location.GetCount() == 0)
        {
            setLoading(false);
            return;
        }

        // For example, on the first poll with no server sync, -1 is replaced by the newest id
        // saved in SysMsg, so already stored messages are not requested again.
        if (lastMessageId == -1) {
            lastMessageId = SysMsg.getLocalLastMessageId();
        }

        MessageReq req = new MessageReq(App.DeviceId, lastMessageId);

        // Retrofit's enqueue runs the call in the background and, on Android, delivers onResponse
        // and onFailure on the main thread. That is why the handlers can start activities and send
        // broadcasts directly.
        OnTouchApi.getApi().GetMessages(req).enqueue(new Callback<List<SysMsg>>() {
            @Override
            public void onResponse(Call<List<SysMsg>> call, Response<List<SysMsg>> response) {

                DoReturnToMainWindow = false;
                DoLogout = false;

                if (response.isSuccessful()) {
                    List<SysMsg> messageResponse = response.body();
                    if (messageResponse != null) {
                        // Every message is saved and its id recorded before its handler runs.
                        // After a batch, lastMessageId is the id of the last message in the
                        // server's order, and the next request starts from it. Types without a
                        // case are saved and skipped.
                        for (SysMsg message : messageResponse) {
                            message.save();
                            lastMessageId = message.id;
                            switch (message.getMsgType()) {
                                case OrgUnitStateChange:
                                    HandleOrgUnitStateChangeMessage(message);
                                    break;
                                case LocationStateChange:
                                    HandleLocationStateChangeMessage(message);
                                    break;
                                case LocationMessage:
                                    HandleLocationMessage(message);
                                    break;
                                case OrderReceivedOnPOS:
                                    HandleOrderReceivedOnPosMessage(message);
                                    break;
                                case OrderReady:
                                    HandleOrderReadyMessage(message);
                                    break;
                                case LocationReset:
                                    HandleLocationReset(message);
                                    break;
                                case UserLogged:
                                    HandleUserLogged(message);
                                    break;
                                case PosPaymentAdded:
                                    HandlePosPaymentAdded(message);
                                    break;
                            }
                        }
                        // Both actions run only after the whole batch is handled. With several
                        // UserLogged messages, the last one decides. For example, a match from
                        // another device followed by a login of the same user on this device
                        // leaves DoLogout false, so there is no logout.
                        if (DoLogout) {
                            LogoutUser();
                        }
                        if (DoReturnToMainWindow) {
                            ReturnToMainWindow();
                        }
                    }

                }
                // Cleared on every response, including unsuccessful status codes and null bodies.
                MessagingHandler.getInstance().setLoading(false);
            }

            @Override
            public void onFailure(Call<List<SysMsg>> call, Throwable t) {
                MessagingHandler.getInstance().setLoading(false);
            }
        });
    }

    /**
     * Builds a location notification with the current UTC time. It attaches the notification to
     * the in-memory location view only if that location is loaded, but always saves it and
     * broadcasts.
     */
    private void HandleLocationMessage(SysMsg message) {
        LocationMessage msg = new Gson().fromJson(message.content,
                LocationMessage.class);

        LocationView loc = LocationRepository.Instance().getLocationById(msg.locationId);

        Notification notice = new Notification();
        notice.type = NotificationType.LOCATION_MESSAGE.getValue();
        notice.message = msg.message;
        notice.createdAt = TimeConverter.GetCurrentUtcDate();
        notice.locationId = msg.locationId;

        if (loc != null) {
            loc.addNotification(notice);
        }
        // If doNotify is false, no system notification is raised; the notice is stored with seen
        // already true.
        if(message.doNotify()) {
            NotificationHelper.notify(3, App.getContext().getString(R.string.order), msg.message, true);
        }
        else{
            notice.seen = true;
        }

        notice.save();

        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent(MESSAGE_RECEIVED));
    }

    private void HandleLocationStateChangeMessage(SysMsg message) {

        LocationStateChangedMessage msg = new Gson().fromJson(
                message.content, LocationStateChangedMessage.class);

        // Gson returns null for empty content, and in that case both the state update and the
        // broadcast are skipped.
        if (msg != null) {
            LocationRepository.Instance().UpdateLocationState(LocationState.Update(msg));
            LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent(MESSAGE_RECEIVED));
        }
    }

    private void HandleOrgUnitStateChangeMessage(SysMsg message) {
        OrgUnitStateChangeMessage msg = new Gson().fromJson(message.content,
                OrgUnitStateChangeMessage.class);

        // The system notification and session clearing depend on doNotify. The state sync below
        // runs for every message of this type.
        if(message.doNotify()) {
            if (msg.state) {
                NotificationHelper.notify(1, "Promet", App.getContext().getString(R.string.orgunit_state_enabled) + " " + msg.orgUnitId + ": " + PosUnit.GetName(msg.posUnitId), true);
            } else {
                NotificationHelper.notify(1, "Promet", App.getContext().getString(R.string.orgunit_state_disabled) + " " + msg.orgUnitId + ": " + PosUnit.GetName(msg.posUnitId), true);
                // A disabled state also clears the local session for that org unit and POS unit
                // pair.
                OnTouchDb.ClearSession(msg.orgUnitId, msg.posUnitId);
            }
        }

        // Re-syncs all org unit states from the server instead of applying this message's payload,
        // and passes no follow-up callback.
        CompanyOrgUnitState.Sync(null);
    }

    /**
     * Marks the local order as received using the server's receivedAt and dateOfTrade. Unknown
     * order ids are ignored, and no broadcast is sent.
     */
    private void HandleOrderReceivedOnPosMessage(SysMsg message) {
        OrderReceivedOnPosMessage msg = new Gson().fromJson(message.content,
                OrderReceivedOnPosMessage.class);

        if (msg != null) {
            Order or = Order.GetById(msg.orderId);
            if (or != null) {
                or.received = true;
                or.receivedAt = msg.receivedAt;
                or.dateOfTrade = msg.dateOfTrade;
                or.save();
            }
        }

    }

    /**
     * The content is parsed directly into a Notification, and its text is rebuilt from the order's
     * item names joined by ", ". For example, details "Coffee" and "Juice" give "Coffee, Juice".
     * If the order isn't stored locally, locationId becomes 0 and the text is empty. Exceptions
     * are printed, so the loop goes on with the next message.
     */
    private void HandleOrderReadyMessage(SysMsg message) {
        try {
            Notification msg = new Gson().fromJson(message.content,
                    Notification.class);

            // Notices for other users are dropped without a Notification row; the SysMsg itself
            // was already saved in the loop.
            if (msg.userId == App.StaticRep.getCurrentUser().externalId) {
                Order or = Order.GetById(msg.orderExternalId);

                msg.locationId = or != null ? or.locationId : 0;

                List<OrderDetail> orderDetails = (or != null) ? or.getOrderDetails() : null;

                List<String> itemNames = new ArrayList<>();

                if (orderDetails != null) {
                    for (OrderDetail detail : orderDetails) {
                        itemNames.add(detail.getNameWithTags());
                    }
                }

                msg.message = TextUtils.join(", ", itemNames);

                LocationView loc = LocationRepository.Instance().getLocationById(msg.locationId);

                if (loc != null) {
                    loc.addNotification(msg);
                }
                if(message.doNotify()) {
                    NotificationHelper.notify(3, "Narudžba spremna", msg.message, true, true);
                }
                else{
                    msg.seen = true;
                }
                msg.save();

                LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent(MESSAGE_RECEIVED));
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The message content isn't read. It re-syncs every location state and returns to the main
     * screen once that sync completes, without using DoReturnToMainWindow.
     */
    private void HandleLocationReset(SysMsg message) {
        LocationState.Sync(new Callable<Void>() {
            @Override
            public Void call() {
                // This runs inside the LocationState.Sync callback, after the message loop has
                // ended, so the screens are brought back here once the states are synced.
                ReturnToMainWindow();
                return null;
            }
        });
    }

    /**
     * Requests logout only when the current user logged in on a different device. A login by the
     * same user on this device, or by another user, sets the flag to false and overwrites an
     * earlier true in the same batch.
     */
    private void HandleUserLogged(SysMsg message) {
        UserLoggedMessage msg = new Gson().fromJson(message.content,
                UserLoggedMessage.class);

        if (msg != null) {
            DoLogout = (msg.userExternalId == App.StaticRep.getCurrentUser().externalId
                    && !msg.deviceId.equals(App.StaticRep.getDeviceId()));
        }
    }

    /**
     * Closes all listed orders in one call and then broadcasts. Exceptions are printed so the
     * batch continues.
     */
    private void HandlePosPaymentAdded(SysMsg message) {
        try {
            PosPaymentAddedMessage msg = new Gson().fromJson(message.content, PosPaymentAddedMessage.class);

            if (msg != null) {

                Order.CloseByIds(msg.orderExternalIds);
                LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent(MESSAGE_RECEIVED));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
     * context, not from an activity. CLEAR_TOP removes activities above an existing LoginActivity.
     */
    private void LogoutUser() {

        Intent login = new Intent();
        login.setClass(App.getContext(), LoginActivity.class);
        login.setAction(LoginActivity.class.getName());
        login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        App.getContext().startActivity(login);

        // ukidam logout
        DoLogout = false;

    }

    /**
     * Starts PreMainActivity, with the action string set to MainActivity's class name. It then
     * broadcasts MESSAGE_RECEIVED so registered receivers update after the switch.
     */
    private void ReturnToMainWindow() {
        Intent main = new Intent();
        main.setClass(App.getContext(), PreMainActivity.class);
        main.setAction(MainActivity.class.getName());
        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        App.getContext().startActivity(main);
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent(MESSAGE_RECEIVED));

        // ukidam ReturnToMainWindow
        DoReturnToMainWindow = false;
    }

}
