package com.cs.bd.business.deeplink

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cs.bd.business.R
import com.cs.bd.business.deeplink.util.DeepLinkConst

/**
 * "Back to Kwai": shown on the home page when this start came from a Kwai deep link; a tap opens
 * the back URL the link carried.
 */
@Composable
fun DeepLinkBackButton(modifier: Modifier = Modifier) {
    if (!DeepLinkHelper.isKwaiDeepLink) return
    val context = LocalContext.current
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(topEnd = 16.dp, bottomEnd = 16.dp))
            .background(Color(0xCC000000))
            .clickable {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinkConst.KWAI_BACK_URL))
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(R.mipmap.ic_deeplink_return), null, Modifier.size(12.dp))
        Image(painterResource(R.mipmap.ic_kwai), null, Modifier.padding(start = 4.dp).size(16.dp))
        Text(stringResource(R.string.kwai_back), color = Color.White, fontSize = 12.sp,
            modifier = Modifier.padding(start = 4.dp))
    }
}
