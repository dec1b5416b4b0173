/*
 * ViewModel that keeps a pager page's index as LiveData text. The label survives configuration
 * changes that recreate the fragment.
 */
package com.dalbevex.member.activitys.fragment.anime_ui;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * Holds a pager page's 1-based index; getText emits it as text ("1", "2", ...).
 */
public class AnimePageViewModel extends ViewModel {

    private final MutableLiveData<String> mText = new MutableLiveData<>();

    public void setIndex(int index) {
        // setValue must run on the main thread. Active observers get the new text at once.
        mText.setValue(String.valueOf(index));
    }

    public LiveData<String> getText() {
        return mText;
    }
}
