package com.hikvision.hikconnect.liveplay.base.component.quality.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentDialog
import unnamed.LivePlayComponentContainer
import unnamed.QualityClickAction
import unnamed.QualityClickAction2
import unnamed.QualityClickHandler
import unnamed.QualityFragmentClickAction
import unnamed.QualityPresenter
import unnamed.R

/**
 * The video quality page of a live window: one row per level (basic, SD, HD, super HD), the level
 * the window plays in selected; a row switches the window to its level.
 */
class QualityFragment : ComponentDialog() {

    /** Set once the page is joined to its component. */
    var presenter: QualityPresenter? = null
        private set

    override fun attachHost(page: unnamed.ComponentPage) {
        super.attachHost(page)
        presenter = QualityPresenter(page)
    }

    /** The page is shown in landscape (its button events are told apart by it). */
    val isLandscape: Boolean
        get() = resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.live_quality_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rows = listOf(R.id.quality_basic, R.id.quality_sd, R.id.quality_hd, R.id.quality_super_hd)
            .map { view.findViewById<View>(it) }
        val level = (controller as LivePlayComponentContainer?)?.videoLevel
        rows.forEachIndexed { index, row -> row.isSelected = index == level }
        val basic = QualityFragmentClickAction(this)
        rows[0].setOnClickListener { basic(it) }
        val sd = QualityClickAction2(this)
        rows[1].setOnClickListener { sd(it) }
        val hd = QualityClickAction(this)
        rows[2].setOnClickListener { hd(it) }
        val superHd = QualityClickHandler(this)
        rows[3].setOnClickListener { superHd(it) }
    }
}
