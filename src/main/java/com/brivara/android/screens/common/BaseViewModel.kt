package com.brivara.android.screens.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.FileLogger
import app.logging.LogHost
import com.brivara.android.domain.model.AppError
import result.KeyResult
import state.LoadState
import app.event.UiEvent

open class BaseViewModel(override val logger: FileLogger) : ViewModel(), LogHost {

  var pending = false
  @JvmField val loadState = MutableLiveData<UiEvent>()
  @JvmField val statusLiveData: MutableLiveData<LoadState> = MutableLiveData<LoadState>()

  fun launchTask(task: suspend () -> Unit) {
    // viewModelScope cancels the task when this ViewModel is cleared.
    viewModelScope.launch(Dispatchers.Main) {
      task()
    }
  }

  suspend fun <T> makeRequest(
    request: suspend () -> KeyResult<T, *>,
    onSuccess: ((T?) -> Unit)? = null,
    onError: ((AppError?) -> Unit)? = null
  ) {
    // Loading is published before the request runs.
    statusLiveData.value = LoadState.Loading
    when (val response = request()) {
      is KeyResult.Success -> {
        statusLiveData.value = LoadState.Loaded
        onSuccess?.invoke(response.data)
      }

      is KeyResult.Failure -> {
        // The error state is published before onError runs, so the callback sees it already set.
        handleError(response.error)
        onError?.invoke(response.error)
      }
    }
  }

  /**
   * Default error handling that logs the error and
   * publishes it as the error state
   */
  fun handleError(error: AppError?) {
    log("error: ${error?.originalCall}")
    statusLiveData.value = LoadState.Error(error)
  }

  /** Called by the screen once it observes this model. */
  open fun start() {}

  /** Called by the screen after it registered its observers. */
  open fun attachListeners() {}

  /** Removes the callbacks that the model added to its own fields. */
  open fun stopObserving() {}

  override fun onCleared() {
    stopObserving()
  }

  fun write(message: String) = log(message)
}
