/*
 * Shows a scrolling list of news items and opens the detail screen for whichever item is tapped.
 * The list is built from News.getMock(), and the activity passes itself to NewsAdapter as its
 * Listener, so taps arrive in listItemClicked.
 */
package ru.zalririx.mafia.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.CustomLinearLayoutManager
import ru.zalririx.mafia.adapters.NewsAdapter
import ru.zalririx.mafia.network.model.News
import ru.zalririx.mafia.util.AppUtils

class NewsListActivity : AppCompatActivity(), NewsAdapter.Listener {

    private lateinit var adapter: NewsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_list)
        initList(findViewById(R.id.allNews))
        AppUtils.initToolbar(this, R.string.news)
    }

    /**
     * Forwards the tapped item to NewsActivity.newInstance, which starts the detail screen with
     * it.
     */
    override fun listItemClicked(newsItem: News) {
        NewsActivity.newInstance(this, newsItem)
    }

    private fun initList(recyclerView: RecyclerView) {
        recyclerView.setLayoutManager(CustomLinearLayoutManager(this))
        val news = News.getMock()
        adapter = NewsAdapter(news, this)
        recyclerView.setAdapter(adapter)
    }

    companion object {
        fun newInstance(context: Context) {
            val starter = Intent(context, NewsListActivity::class.java)
            context.startActivity(starter)
        }
    }
}
