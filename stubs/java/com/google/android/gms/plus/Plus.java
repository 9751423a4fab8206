// Stand-in for Google+ sign-in (com.google.android.gms.plus, not served with play-services 8.4.0
// here): a sign-in service, not rebuilt. Plus.API is a real Api of play-services-base 8.4.0, so the
// real GoogleApiClient takes it and connects its client; the client knows no signed-in person.
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;
import com.google.android.gms.plus.model.people.Person;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public final class Plus {
    private static final Api.zzc<PlusClient> CLIENT_KEY = new Api.zzc<PlusClient>();

    /**
     * Base 8.4.0 builds one PlusClient per GoogleApiClient through this builder.
     */
    private static final Api.zza<PlusClient, PlusOptions> CLIENT_BUILDER = new Api.zza<PlusClient, PlusOptions>() {
        @Override
        public PlusClient zza(Context context, Looper looper, zzf settings, PlusOptions options,
                              GoogleApiClient.ConnectionCallbacks callbacks,
                              GoogleApiClient.OnConnectionFailedListener listener) {
            return new PlusClient(looper, settings.getAccountName());
        }
    };

    public static final Api<PlusOptions> API = new Api<PlusOptions>("Plus.API", CLIENT_BUILDER, CLIENT_KEY);
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    private Plus() {
    }

    public static final class PlusOptions implements Api.ApiOptions.HasOptions {
        private PlusOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }

    public static final class People {
        /**
         * No Google+ profile is served here, so there is never a current person.
         */
        public Person getCurrentPerson(GoogleApiClient client) {
            return null;
        }
    }

    public static final class Account {
        /**
         * The account the client was built for, or null when none was set.
         */
        public String getAccountName(GoogleApiClient client) {
            return client.zza(CLIENT_KEY).accountName;
        }
    }

    /**
     * Connects at once, reporting success on the GoogleApiClient's looper as base 8.4.0 requires.
     */
    static final class PlusClient implements Api.zzb {
        private final Handler handler;
        private final String accountName;
        private boolean connected;

        PlusClient(Looper looper, String accountName) {
            this.handler = new Handler(looper);
            this.accountName = accountName;
        }

        @Override
        public void zza(final GoogleApiClient.zza connectionReport) {
            connected = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connectionReport.zza(new ConnectionResult(ConnectionResult.SUCCESS));
                }
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void zza(zzp accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean zzmE() {
            return false;
        }

        @Override
        public boolean zznb() {
            return false;
        }

        @Override
        public android.content.Intent zznc() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder zzoT() {
            return null;
        }
    }
}
