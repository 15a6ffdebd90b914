// Stand-in for BadgeView 1.1 (q.rorbin.badgeview), which no registry here serves: a badge bound
// to a view.
package q.rorbin.badgeview;

public interface Badge {
    /** 0 hides the badge, a negative number shows a dot, more than 99 shows "99+". */
    Badge setBadgeNumber(int badgeNumber);

    /** The corner of the target the badge sits on (Gravity flags). */
    Badge setBadgeGravity(int gravity);
}
