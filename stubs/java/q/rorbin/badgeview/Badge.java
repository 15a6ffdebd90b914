// Stand-in for BadgeView 1.1 (q.rorbin.badgeview), which no registry here serves: a badge bound
// to a view. The short names are the ones the code calls.
package q.rorbin.badgeview;

public interface Badge {
    /** setBadgeNumber: 0 hides the badge, a negative number shows a dot, more than 99 shows "99+". */
    Badge a(int badgeNumber);

    /** setBadgeGravity: the corner of the target the badge sits on (Gravity flags). */
    Badge d(int gravity);
}
