package unnamed

/** What the banner row of a channel list tells its page. */
interface BannerItemListener {
    /** The banner was tapped; [url] is the page it links to. */
    fun onBannerClick(url: String)

    /** The banner's close button was tapped. */
    fun onBannerCloseClick()
}
