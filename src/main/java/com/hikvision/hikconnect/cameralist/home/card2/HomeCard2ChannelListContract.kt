package com.hikvision.hikconnect.cameralist.home.card2

/** The contract of the home card list: the view the card presenters (AX Pro card login) report to. */
interface HomeCard2ChannelListContract {

    interface View
}
