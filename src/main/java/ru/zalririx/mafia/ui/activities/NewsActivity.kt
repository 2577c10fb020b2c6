/*
 * Displays a single news item passed in as a parcelable extra: its title, date, large image and
 * description. newInstance is the entry point that packs the item under the private NEWS_ITEM key
 * and starts the activity. onCreate then reads back that same key.
 */
package ru.zalririx.mafia.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ru.zalririx.mafia.R
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.network.model.News
import ru.zalririx.mafia.util.AppUtils

class NewsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_item)
        val news: News?
        val intent: Intent = intent
        // API 33 added the typed getParcelableExtra; older versions fall back to the deprecated
        // untyped call.
        news = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(NEWS_ITEM, News::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(NEWS_ITEM)
        }
        // With no item the layout stays unfilled and the toolbar is not set up, but the activity
        // is not finished.
        if (news == null) return
        AppUtils.initToolbar(this, R.string.news)

        findViewById<TextView>(R.id.title).text = news.title
        findViewById<TextView>(R.id.date).text = news.date
        Image.processLargeImage(news.image, findViewById<ImageView>(R.id.image), true)
        findViewById<TextView>(R.id.description).text = news.description
    }

    companion object {
        private const val NEWS_ITEM = "newsItem"

        fun newInstance(context: Context, newsItem: News) {
            val starter = Intent(context, NewsActivity::class.java).apply {
                putExtra(NEWS_ITEM, newsItem)
            }
            context.startActivity(starter)
        }
    }
}
