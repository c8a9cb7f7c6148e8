/*
 * Binds the three voice-comment buttons of a view into an AddVoiceController and sends each
 * button's clicks to the matching controller handler. inject must run before the controller reads
 * its button fields, and reset clears those fields again.
 */
package com.norvario.kintouch.ui.controller;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class AddVoiceController$$ViewInjector<T extends AddVoiceController> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The text argument only names the field and method for the error raised when this id is
        // missing, so a layout without the button fails inside inject.
        view = finder.findRequiredView(source, R.id.button_add_voice_comment, "field 'buttonAddVoiceComment' and method 'addVoiceComment'");
        target.buttonAddVoiceComment = finder.castView(view, R.id.button_add_voice_comment, "field 'buttonAddVoiceComment'");
        // The debouncing listener drops clicks that follow too closely on the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.addVoiceComment(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.button_delete_voice_comment, "field 'buttonDeleteVoiceComment' and method 'deleteVoiceComment'");
        target.buttonDeleteVoiceComment = finder.castView(view, R.id.button_delete_voice_comment, "field 'buttonDeleteVoiceComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.deleteVoiceComment(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.button_audio, "field 'buttonAudio' and method 'playAudio'");
        target.buttonAudio = finder.castView(view, R.id.button_audio, "field 'buttonAudio'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.playAudio(p0);
            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners set by inject stay on the views.
     */
    @Override public void reset(T target) {
        target.buttonAddVoiceComment = null;
        target.buttonDeleteVoiceComment = null;
        target.buttonAudio = null;
    }
}
