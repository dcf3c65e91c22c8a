/*
 * Holds the state of one game as plain mutable fields with getters and setters. It has three
 * timestamps, a progress flag and a question array, and applies no checks, derived values or rules
 * between the fields. Unset times read as 0, gameInProgress reads as false and questions reads as
 * null. Nothing here enforces any unit or order among gameStartTime, receivingResultsTime and
 * sendingProcessedResultsTime.
 */
package hr.telrivan.android.models;

public class Game {
    private long currentTime;
    private boolean gameInProgress;
    private long gameStartTime;
    /**
     * The array is stored and returned by reference, so a caller that changes its elements changes
     * what every later getQuestions call sees.
     */
    private int[] questions;
    private long receivingResultsTime;
    private long sendingProcessedResultsTime;

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getGameStartTime() {
        return gameStartTime;
    }

    public void setGameStartTime(long gameStartTime) {
        this.gameStartTime = gameStartTime;
    }

    public long getReceivingResultsTime() {
        return receivingResultsTime;
    }

    public void setReceivingResultsTime(long receivingResultsTime) {
        this.receivingResultsTime = receivingResultsTime;
    }

    public long getSendingProcessedResultsTime() {
        return sendingProcessedResultsTime;
    }

    public void setSendingProcessedResultsTime(long sendingProcessedResultsTime) {
        this.sendingProcessedResultsTime = sendingProcessedResultsTime;
    }

    public boolean isGameInProgress() {
        return gameInProgress;
    }

    public void setGameInProgress(boolean gameInProgress) {
        this.gameInProgress = gameInProgress;
    }

    public int[] getQuestions() {
        return questions;
    }

    public void setQuestions(int[] questions) {
        this.questions = questions;
    }
}
