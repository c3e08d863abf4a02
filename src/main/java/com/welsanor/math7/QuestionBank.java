package com.welsanor.math7;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Chooses the five questions of one round for a quiz and level from the question set in
 * res/raw/enq. Each line there holds quiz, level, question and four answers, split by tabs, with quiz
 * and level counted from 1 and the right answer marked with '*'.
 */
public class QuestionBank {
	/**
	 * Questions per round; a level with fewer lines in the set gives a shorter round.
	 */
	private static final int ROUND_LENGTH = 5;

	private ArrayList<ArrayList<String>> round = new ArrayList<ArrayList<String>>();
	private int next = 0;

	/**
	 * Quiz and level are zero-based, as the activities count them.
	 */
	public QuestionBank(Context context, int quiz, int level) {
		ArrayList<ArrayList<String>> all = new ArrayList<ArrayList<String>>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.enq), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] fields = line.split("\t");
				// Lines without exactly seven fields are skipped, and split drops trailing empty
				// fields, so a line ending in an empty answer is skipped too. Quiz and level
				// compare as text: quiz 4, level 2 keeps lines starting "5\t3\t", and "05" would
				// not match.
				if (fields.length == 7 && fields[0].equals("" + (quiz + 1)) && fields[1].equals("" + (level + 1))) {
					all.add(toQuestion(fields));
				}
			}
		} catch (IOException e) {
			// Rethrown unchecked so callers need no try.
			throw new IllegalStateException("Cannot read the question set", e);
		}
		// Shuffled before the first five are taken, so each round is a random pick of different
		// lines.
		Collections.shuffle(all);
		round.addAll(all.subList(0, Math.min(ROUND_LENGTH, all.size())));
	}

	/**
	 * Question first, then the marked answer, then the three others in the order they are written.
	 */
	private static ArrayList<String> toQuestion(String[] fields) {
		ArrayList<String> question = new ArrayList<String>();
		question.add(fields[2]);
		for (int i = 3; i < 7; i++) {
			if (fields[i].contains("*")) {
				// The marked answer goes to index 1 and shifts any added before it. For example,
				// a, *b, c, d gives question, *b, a, c, d.
				question.add(1, fields[i]);
			} else {
				question.add(fields[i]);
			}
		}
		return question;
	}

	/**
	 * The next question of the round: question, right answer (still marked), three wrong answers.
	 */
	public ArrayList<String> getQuestion() {
		// Each call moves on. A call past the round's size throws IndexOutOfBoundsException.
		return round.get(next++);
	}
}
