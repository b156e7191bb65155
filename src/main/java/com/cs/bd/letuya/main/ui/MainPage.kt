/*
 * Renders the home screen as a vertically scrolling list of feature cards, and forwards each
 * card's tap to a callback supplied by the caller. MainPage reads the organic flag from
 * BuySdkHelper and passes it down through MainPageContent to MainPageFunction, which uses it to
 * choose the last item in the list. MainPageContent wraps the list and a deep-link back button in
 * a white Surface.
 */
package com.cs.bd.letuya.main.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.cs.bd.business.buyChannel.BuySdkHelper
import com.cs.bd.business.deeplink.DeepLinkBackButton
import com.cs.bd.flavors.R.mipmap
import com.cs.bd.letuya.R.string
import com.cs.bd.letuya.main.ui.widget.MainFunctionCardItem
import com.cs.bd.letuya.main.ui.widget.MainTopBar

@Composable
fun MainPage(
    onSettingClick: () -> Unit,
    onYoungClick: () -> Unit,
    onAnimalClick: () -> Unit,
    onGenderClick: () -> Unit,
    onAgingClick: () -> Unit,
) {
    // Not remembered, so the flag is read again on each recomposition of MainPage.
    val isOrganic = BuySdkHelper.isOrganic()
    MainPageContent(
        isOrganic = isOrganic,
        onSettingClick = onSettingClick,
        onYoungClick = onYoungClick,
        onAnimalClick = onAnimalClick,
        onGenderClick = onGenderClick,
        onAgingClick = onAgingClick,
    )
}

/**
 * Taking the flag as a parameter lets callers such as the preview skip BuySdkHelper, and the no-op
 * defaults mean only isOrganic is required.
 */
@Composable
private fun MainPageContent(
    isOrganic: Boolean,
    onSettingClick: () -> Unit = {},
    onYoungClick: () -> Unit = {},
    onAnimalClick: () -> Unit = {},
    onGenderClick: () -> Unit = {},
    onAgingClick: () -> Unit = {},
) {
    Surface(color = Color.White) {
        MainPageFunction(
            isOrganic = isOrganic,
            onSettingClick = onSettingClick,
            onYoungClick = onYoungClick,
            onAnimalClick = onAnimalClick,
            onGenderClick = onGenderClick,
            onAgingClick = onAgingClick
        )
        // Declared after the list inside the same Surface, so the button is stacked over the list,
        // 420 dp down from the top.
        DeepLinkBackButton(modifier = Modifier.padding(top = 420.dp))
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun MainPageFunction(
    isOrganic: Boolean,
    onSettingClick: () -> Unit,
    onYoungClick: () -> Unit,
    onAnimalClick: () -> Unit,
    onGenderClick: () -> Unit,
    onAgingClick: () -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {
        // The top bar stays pinned while the cards scroll beneath it, and stickyHeader is the
        // reason for the ExperimentalFoundationApi opt-in.
        stickyHeader {
            MainTopBar(onSettingClick)
        }

        //Young
        item {
            MainFunctionCardItem(
                titleResId = string.function_title_young,
                cardImgResId = mipmap.banner_home_young,
                onItemClick = onYoungClick,
            )
        }

        //Gender
        item {
            // The positional arguments follow the same order as the named call above: title,
            // image, then click handler.
            MainFunctionCardItem(
                string.function_title_gender, mipmap.banner_home_gender, onGenderClick
            )
        }

        // Extra item shown only for organic users
        if (isOrganic) {
            // Within this file, onAgingClick is handed on only here.
            item {
                BuyPromotionItem(onAgingClick)
            }
        }

        // The home feed ad, for bought users only
        if (!isOrganic) {
            // The two conditions are complementary, so exactly one of the promotion item and the
            // feed ad is added.
            item {
                MainPageFeedItem()
            }
        }
    }
}

@Preview
@Composable
private fun MainPagePreview() {
    // Takes the organic branch, so the preview shows the promotion item instead of the ad.
    MainPageContent(isOrganic = true)
}
