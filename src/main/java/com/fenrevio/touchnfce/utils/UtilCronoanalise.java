/*
 * Times a sequence of named tasks for console profiling, using static state shared by every
 * caller. Each addTask closes the running task and opens a new one, and printAll lists the
 * recorded durations in milliseconds. The expected order is an optional start, any number of
 * addTask calls, then endAndPrintAll or end. Those close the last task and reset all state, so the
 * next addTask begins a fresh run.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.string.TString;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class UtilCronoanalise {

    private static Date lastDate;
    private static List<ItemLog> data = new LinkedList<>();
    private static ItemLog last;

    /**
     * Clears the list only when no run is active, so repeated calls within a run keep the earlier
     * tasks.
     */
    public static void start() {
        if (lastDate == null) {
            lastDate = new Date();
            data = new LinkedList<>();
        }
    }

    /**
     * The last task is closed before printing so that its time appears; end then clears the run.
     */
    public static void endAndPrintAll() {
        endItemLog(last);
        printAll();
        end();
    }

    public static void end() {
        endItemLog(last);
        last = null;
        lastDate = null;
        data = new LinkedList<>();
    }

    /**
     * A task's time runs until the next addTask or until the run is ended.
     */
    public static void addTask(String descricao) {
        start();
        endItemLog(last);
        last = newItemLog(descricao);
    }

    public static void printAll() {
        System.out.println("--------------------------------------------------");
        System.out.println("Dados analise:\n");
        for (ItemLog il : data) {
            System.out.println("Tempo: " + TString.completaZeros(String.valueOf(il.getMilisegundos()), 3) + " Tarefa: " + il.descricao + "\n");
        }
        System.out.println("--------------------------------------------------");
    }

    private static ItemLog newItemLog(String descricao) {
        ItemLog item = new ItemLog();
        item.setDataInicio(new Date());
        item.setDescricao(descricao);
        data.add(item);
        return item;
    }

    /**
     * Stamps the end time and stores the duration; a null item means no task is open.
     */
    private static void endItemLog(ItemLog last) {
        if (last == null) {
            return;
        }
        last.setDataFim(new Date());
        last.setMilisegundos(TDate.difBetweenDatesInMiliseconds(last.getDataInicio(), last.getDataFim()));
    }

    /**
     * One timed task; milisegundos stays null until the task is closed.
     */
    public static class ItemLog {

        private Date dataInicio;
        private Date dataFim;
        private Long milisegundos;
        private String descricao;

        public ItemLog() {
        }

        public Date getDataInicio() {
            return dataInicio;
        }

        public void setDataInicio(Date dataInicio) {
            this.dataInicio = dataInicio;
        }

        public Date getDataFim() {
            return dataFim;
        }

        public void setDataFim(Date dataFim) {
            this.dataFim = dataFim;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public Long getMilisegundos() {
            return milisegundos;
        }

        public void setMilisegundos(Long milisegundos) {
            this.milisegundos = milisegundos;
        }
    }

}
