// Goes into AdStrategyRulesTest once UnlockAdViewModel (on AdModuleApi) compiles.
    @Test
    fun unlockResultFollowsTheRewardAd() {
        val id = ConfigAd.adsCamera().rewardFunction.adVirtualId
        fun unlock(outcome: Int?, close: (() -> Unit)? = null): AdResult? {
            ads.outcomes[id] = outcome
            val vm = UnlockAdViewModel("2")
            vm.unlock(app)
            idle()
            close?.invoke()
            idle(500)
            return vm.adResultLiveData.value
        }
        assertEquals(AdResult.Unlock, unlock(null) { ads.close(id, rewarded = true) })
        assertEquals(AdResult.CloseWithoutReward, unlock(null) { ads.close(id) })
        assertEquals(AdResult.LoadFail, unlock(21))
        // 20: the slot has no ad configured; the unlock goes ahead without an ad.
        assertEquals(AdResult.Unlock, unlock(20))
    }

