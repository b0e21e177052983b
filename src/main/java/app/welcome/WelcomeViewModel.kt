package app.welcome

import app.logging.FileLogger
import com.brivara.android.screens.common.BaseViewModel

/** The welcome screen's model: its binding posts the user's choice to loadState. */
class WelcomeViewModel(logger: FileLogger) : BaseViewModel(logger)
