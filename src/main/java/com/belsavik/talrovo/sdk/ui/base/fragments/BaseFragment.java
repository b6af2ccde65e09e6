package com.belsavik.talrovo.sdk.ui.base.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.exception.MissingSDKException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A fragment of the SDK's UI; it finds its SDK instance from the identifier in its arguments.
 */
public abstract class BaseFragment extends Fragment {

    private static final String SDK_IDENTIFIER_KEY = "SDK_IDENTIFIER_KEY";

    protected AndroidTalroVoSdk talrovoSDK;

    /**
     * @throws MissingSDKException when the SDK instance named in the arguments no longer exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        talrovoSDK = AndroidTalroVoSdk.getInstance(requireArguments().getString(SDK_IDENTIFIER_KEY));
    }

    @Nonnull
    public static Bundle createBundle(@Nonnull AndroidTalroVoSdk sdk) {
        Bundle bundle = new Bundle();
        bundle.putString(SDK_IDENTIFIER_KEY, sdk.getIdentifier());
        return bundle;
    }
}
