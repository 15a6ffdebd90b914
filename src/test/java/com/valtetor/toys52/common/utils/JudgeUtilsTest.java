/*
 * Pins JudgeUtils' mapping of follow and like codes to booleans, requests and FollowType values.
 * Following state 1 means only the viewer follows the other user, and state 2 means both follow
 * each other. Relation 0 is the only value, among those tested, that counts as not followed, and
 * null counts as followed. The request returned is always the one that undoes the current state,
 * and the badge checks pass when either role flag is true.
 */
package com.valtetor.toys52.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valtetor.toys52.bean.local.enumtype.FollowType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JudgeUtilsTest {
    private final JudgeUtils j = JudgeUtils.INSTANCE;

    @Test
    public void followingStateTellsWhoFollowsWhom() {
        assertFalse(j.getFollowedByMeWithFollowingState(0));
        assertTrue(j.getFollowedByMeWithFollowingState(1));
        // State 2 is true for both directions, while state 1 is true only for "followed by me".
        assertTrue(j.getFollowedByMeWithFollowingState(2));
        assertFalse(j.getFollowingMeWithFollowingState(1));
        assertTrue(j.getFollowingMeWithFollowingState(2));
        assertFalse(j.getFollowedByMeWithFollowingState(-1));
    }

    @Test
    public void relationZeroIsTheOnlyNotFollowed() {
        assertFalse(j.getIsUserFollowedByRelation(0));
        assertTrue(j.getIsUserFollowedByRelation(1));
        // A null relation is treated as followed, so the request for it would be unfollow.
        assertTrue(j.getIsUserFollowedByRelation(null));
        assertTrue(j.getIsLikedByMe(1));
        assertFalse(j.getIsLikedByMe(0));
    }

    @Test
    public void theRequestUndoesTheCurrentState() {
        assertEquals("follow", j.getFollowRequestByState(0));
        assertEquals("unfollow", j.getFollowRequestByState(1));
        assertEquals("unfollow", j.getFollowRequestByIsUserFollow(true));
        // A null follow flag asks for follow, the opposite of a null relation above.
        assertEquals("follow", j.getFollowRequestByIsUserFollow(null));
        assertEquals("follow", j.getFollowRequestByRelation(0));
        assertEquals("unfollow", j.getFollowRequestByRelation(2));
        assertEquals(FollowType.FOLLOW_USER_TYPE, j.getFollowUserTypeByRelation(0));
        assertEquals(FollowType.UNFOLLOW_USER_TYPE, j.getFollowUserTypeByIsFollow(null));
        // State 0 reverses to the unfollow type's numeric value, which is the relation to store
        // after the request.
        assertEquals(FollowType.UNFOLLOW_USER_TYPE.getType(), j.getReverseRelationByFollowState(0));
    }

    @Test
    public void brandOrTalentBadgeShowsWhenEitherRoleIsSet() {
        assertTrue(j.getIvBrandShow(true, null));
        // Either argument alone being true is enough for the badge to show.
        assertTrue(j.getIvDarenVisibility(null, true));
        assertFalse(j.getIvBrandShow(false, null));
    }
}
