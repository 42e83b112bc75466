package hik.common.os.deviceconfigwebview.dialog

/** The web-config dialogs use the common widget's download progress view. */
typealias CommonDownloadProgress = hik.common.os.commonwidget.dialog.progress.CommonDownloadProgress
