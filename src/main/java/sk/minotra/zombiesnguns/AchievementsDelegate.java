/*
 * Callback interface whose only method, rankWindowShowed, implementers supply.
 */
package sk.minotra.zombiesnguns;

public interface AchievementsDelegate {
    public void rankWindowShowed();
}
