// Stand-in for tbruyelle RxPermissions: asks through a headless fragment's requestPermissions and
// emits true only when every asked permission is granted (already granted ones are not asked).
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final PermissionsFragment fragment;

    public RxPermissions(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment found = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new PermissionsFragment();
            manager.beginTransaction().add(found, TAG).commitNow();
        }
        fragment = found;
    }

    /** Each upstream item triggers one request; its result is emitted in place of the item. */
    public <T> ObservableTransformer<T, Boolean> ensure(String... permissions) {
        return upstream -> upstream.flatMap(item -> request(permissions));
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.<Boolean>create(emitter -> fragment.request(permissions, emitter))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    public static class PermissionsFragment extends Fragment {
        private final SparseArray<ObservableEmitter<Boolean>> pending = new SparseArray<>();
        private int nextCode;

        void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
            }
            // An empty list counts as granted here and emits true; the library throws
            // IllegalArgumentException when no permission is given.
            if (granted) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            int code = nextCode++ & 0xff;
            pending.put(code, emitter);
            // When any permission is missing, the whole list goes to the system, already granted
            // ones included; the library asks only for the missing ones and shares a pending
            // request for the same permission.
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ObservableEmitter<Boolean> emitter = pending.get(requestCode);
            if (emitter == null) {
                return;
            }
            pending.remove(requestCode);
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            emitter.onNext(granted);
            emitter.onComplete();
        }
    }
}
