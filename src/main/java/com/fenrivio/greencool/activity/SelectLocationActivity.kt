/*
 * Lets the user pick a location on an AMap 2D map, either by keyword search or by tapping a listed
 * item, and returns the choice to the calling screen. A MapViewHelper wraps the map view, and the
 * view model's location and item-click streams move its camera. The view model's selectResult
 * stream ends the activity with the result. A MotionLayout switches between a start state and an
 * end state used for searching. Its completion listener cross-fades the search background, turns
 * input focus on or off and shows or hides the keyboard.
 */
package com.fenrivio.greencool.activity

import android.content.Intent
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.core.content.ContextCompat
import com.amap.api.maps2d.MapView
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.BR
import com.fenrivio.greencool.R
import com.fenrivio.greencool.amap.MapViewHelper
import com.fenrivio.greencool.amap.convert
import com.fenrivio.greencool.base.BaseDataBindingActivity
import com.fenrivio.greencool.bean.Constants
import com.fenrivio.greencool.databinding.LocationActivityBinding
import com.fenrivio.greencool.ext.finishOk
import com.fenrivio.greencool.ext.forbiddenFocus
import com.fenrivio.greencool.ext.hideKeyboard
import com.fenrivio.greencool.ext.observe
import com.fenrivio.greencool.ext.showKeyboard
import com.fenrivio.greencool.viewmodel.AddrViewModel

class SelectLocationActivity :
    BaseDataBindingActivity<LocationActivityBinding, AddrViewModel>(R.layout.location_activity, BR.vm) {

    /**
     * Stays null until initView runs, so every use goes through a safe call.
     */
    private var helper: MapViewHelper? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        helper =
            MapViewHelper(this).watch(findViewById<MapView>(R.id.map)).create(savedInstanceState)
    }

    override fun addObservers() {
        observe(mViewModel.currentLocate) {
            // Emissions without a location, or without latlng, are ignored and the camera does not
            // move.
            it?.latlng?.let { location ->
                helper?.moveCamera(
                    location,
                    it.poiName,
                    it.addr
                )
            }
        }
        observe(mViewModel.selectResult) {
            // The selection is returned under Constants.KEY1 through finishOk.
            finishOk(Intent().apply {
                putExtra(Constants.KEY1, it)
            })
        }
        observe(mViewModel.onItemClick) {
            // Items without a point are skipped, and the point is passed through convert() before
            // moveCamera takes it.
            val point = it?.point ?: return@observe
            helper?.moveCamera(
                point.convert(),
                it.addr, it.detail
            )
        }
    }

    override fun setupListener() {
        findViewById<AppCompatAutoCompleteTextView>(R.id.input).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = findViewById<AppCompatAutoCompleteTextView>(R.id.input).text.toString().trim()
                mViewModel.doPoiSearch(keyword)
                // After searching, the layout goes back to the start state and the keyboard closes
                // so the results can be seen.
                findViewById<MotionLayout>(R.id.motion).transitionToStart()
                hideKeyboard()
            }
            return@setOnEditorActionListener true
        }
        findViewById<AppCompatTextView>(R.id.confirm).doOnClick {
            // Confirm does two jobs: in the end (search) state it clears the query and goes back
            // to the start state, and in any other state it asks the view model to confirm the
            // selection.
            if (findViewById<MotionLayout>(R.id.motion).currentState == findViewById<MotionLayout>(R.id.motion).endState) {
                findViewById<AppCompatAutoCompleteTextView>(R.id.input).editableText.clear()
                findViewById<MotionLayout>(R.id.motion).transitionToStart()
            } else {
                mViewModel.confirmSelect()
            }
        }
        findViewById<AppCompatImageView>(R.id.clear).doOnClick {
            findViewById<AppCompatAutoCompleteTextView>(R.id.input).editableText.clear()
        }
        setupMotionListener()
    }

    private fun setupMotionListener() {
        // Layer 0 is the white shape and layer 1 is the gray one. startTransition(0) switches to
        // gray at once, and reverseTransition(200) fades back to white over 200 ms.
        val transitionDrawable = TransitionDrawable(
            arrayOf(
                ContextCompat.getDrawable(this, R.drawable.round_18_white)!!,
                ContextCompat.getDrawable(this, R.drawable.round_18_gray)!!
            )
        )
        transitionDrawable.isCrossFadeEnabled = true
        findViewById<View>(R.id.searchBg).background = transitionDrawable
        findViewById<MotionLayout>(R.id.motion).setTransitionListener(object :
            TransitionAdapter() {
            override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                transitionDrawable.apply {
                    // Input focus is blocked in every state except the end state.
                    findViewById<AppCompatAutoCompleteTextView>(R.id.input).forbiddenFocus(
                        motionLayout.currentState != motionLayout.endState
                    )
                    if (motionLayout.currentState == motionLayout.endState) {
                        findViewById<AppCompatAutoCompleteTextView>(R.id.input).forbiddenFocus(
                            false
                        )
                        startTransition(0)
                        showKeyboard(findViewById<AppCompatAutoCompleteTextView>(R.id.input))
                    } else {
                        reverseTransition(200)
                        findViewById<AppCompatAutoCompleteTextView>(R.id.input).forbiddenFocus()
                        hideKeyboard()
                    }
                }
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The view model listens to the input field's text changes.
        mViewModel.observeTextChange(this, findViewById(R.id.input))
    }

}
