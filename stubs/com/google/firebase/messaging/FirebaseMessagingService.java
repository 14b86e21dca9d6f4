// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging, not served here): the service that
// receives messages and new tokens. Nothing contacts a server, so messages only arrive when handed in.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
