/*
 * Loads the legal static pages for a list screen and publishes them as they arrive. On creation,
 * every kind in pageIds is fetched concurrently on the IO dispatcher; results are then awaited in
 * list order, and each non-null page is appended to a private buffer and a snapshot copy is
 * emitted to pagesFlow.
 */
package ru.zalririx.mafia.ui.profileflow.legal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.network.model.StaticPage
import ru.zalririx.mafia.util.Logger

class LegalPagesListFragmentViewModel: ViewModel() {
    val pageIds = listOf(
        StaticPage.StaticPageKind.PRAVILA_PRODAZHI,
        StaticPage.StaticPageKind.POLITIKA_CONFIDEN,
    )
    /**
     * Grows only inside the init coroutine and is never exposed directly, only as copies.
     */
    private val _pages = mutableListOf<StaticPage>()
    val pagesFlow = MutableStateFlow<List<StaticPage>>(listOf())

    init {
        viewModelScope.launch {
            // All pages are requested in parallel, then collected in the order of pageIds
            val loadedPages = pageIds.map { pid ->
                async(Dispatchers.IO) {
                    Logger.d(message = "StaticPage requested ${pid.raw}")
                    ApplicationProvider.appDic.dataLayer.getStaticPage(pid)
                }
            }
            for (deferredPage in loadedPages) {
                val page = deferredPage.await()
                // A failed page is skipped without stopping the loop, so later pages still load
                // and emit.
                if (page == null) {
                    Logger.d(message = "StaticPage $deferredPage null!")
                } else {
                    Logger.d(message = "StaticPage coming ${page.textId}")
                    _pages.add(page)
                    Logger.d(message = "Emit StaticPage list: ${_pages.size}")
                    // A fresh copy is needed because StateFlow drops a value equal to its current
                    // one, and the same mutable instance would always compare equal.
                    pagesFlow.emit(_pages.toList())
                }
            }
        }
    }
}
