package org.tordania.standable_striders;

/**
 * Handlers check instanceof before calling these, so striders without it are skipped.
 */
public interface FrozenAccessor {
    boolean isFrozenByStandingEntity();

    /**
     * Начать/продлить таймер "серверной остановки" страйдера.
     */
    void setServerStillTimeoutStrider(int ticks);
}
